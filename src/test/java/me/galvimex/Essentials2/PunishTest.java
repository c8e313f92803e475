/*
 * Tests the moderation commands. /punish opens a chest menu for a target and a reason, and
 * server.click presses its slots. Several slots toggle a punishment on the first click and undo it
 * on the second. The other tests cover addresses recorded at join for /altcheck and /iplookup,
 * maintenance mode and the /stop countdown. Results are read from players' messages and state,
 * bans.yml in the data folder, the motd and the server's running flag.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/** Jobs 25-28: the punish menu, alt accounts, maintenance mode and /stop. */
class PunishTest extends ServerTest {
	/**
	 * Replies are matched with contains, so this must stay the plug-in's exact refusal text.
	 */
	private static final String NO = "You don't have enough permissions.";

	@Test
	void punishMuteButtonMutesGlowsAndSecondClickUnmutes() {
		CraftPlayer mod = op("Mod"), steve = join("Steve"), alex = join("Alex");
		// A name without a reason is refused and opens no menu.
		assertTrue(as(mod, "/punish Steve").contains("Insufficient arguments!"));
		assertNull(mod.getOpenInventory());
		String menu = as(mod, "/punish Steve spam");
		// Slot 8 shows Steve's head with the reason in its lore.
		assertTrue(menu.contains("inventory \"« Punishment GUI »\"") && menu.contains("8: SKULL_ITEM x1 head of Steve \"Steve\" [Reason: spam"), menu);
		// No button glows while Steve has no active punishment.
		assertFalse(menu.contains("+Glow"), menu);
		// Slot 19 is the ten-minute mute, and Alex gets the broadcast.
		server.click(mod, 19);
		assertTrue(alex.received.contains("Punishment »» The player Steve has been muted for 10 minutes by Mod"));
		// Steve's chat is refused to him and never reaches Alex.
		assertTrue(as(steve, "hi").contains("You're muted for others"));
		assertFalse(alex.received.contains("Steve » hi"));
		Inventory inv = mod.getOpenInventory();
		mod.closeInventory();
		// The menu open at the click is not refreshed, so only a newly opened menu shows the glow.
		assertFalse(inv.getItem(19).toString().contains("+Glow"));
		menu = as(mod, "/punish Steve spam");
		assertTrue(menu.contains("19: INK_SACK x1 \"Mute 10 minutes\" [Tempmute for: 10 minutes, Expiration in: ] +Glow"), menu);
		// A second click on the glowing mute undoes it.
		server.click(mod, 19);
		assertTrue(alex.received.contains("Punishment »» The player Steve has been unmuted by Mod"));
		as(steve, "hi");
		assertTrue(alex.received.contains("Steve » hi"));
	}

	@Test
	void punishButtonsFreezeBurnSetModeTeleportAndMute() {
		CraftPlayer mod = op("Mod"), steve = join("Steve");
		assertTrue(as(join("Alex"), "/punish Steve x").contains(NO));
		// Steve stands at x = 5 before the freeze.
		server.move(steve, 5, 70, 5);
		assertTrue(console("punish Steve x").contains("Only player can use this command!"));
		as(mod, "/punish Steve x");
		// A second moderator's menu on Alex must not change the target of Mod's clicks below.
		as(op("Mod2"), "/punish Alex y");
		// Slot 32 freezes Steve: a move to x = 9 leaves him at 5 with a message, and a second
		// click frees him.
		server.click(mod, 32);
		server.move(steve, 9, 70, 9);
		assertEquals(5, steve.getLocation().getX());
		assertTrue(String.join("\n", steve.received).contains("You can't move."));
		server.click(mod, 32);
		server.move(steve, 9, 70, 9);
		assertEquals(9, steve.getLocation().getX());
		// Slot 41 sets fire ticks to 999999, and the next click clears them.
		server.click(mod, 41);
		assertEquals(999999, steve.getFireTicks());
		server.click(mod, 41);
		assertEquals(0, steve.getFireTicks());
		server.click(mod, 16);
		assertEquals(GameMode.CREATIVE, steve.getGameMode());
		// Slot 43 teleports the moderator to Steve, now at x = 9.
		server.click(mod, 43);
		assertEquals(9, mod.getLocation().getX());
		// Slot 37 is a lasting mute kept in bans.yml under mute.<uuid>, and a second click removes
		// the key.
		server.click(mod, 37);
		assertTrue(as(steve, "hi").contains("You are muted!"));
		assertEquals("x ", yml("bans.yml").getString("mute." + steve.getUniqueId()));
		server.click(mod, 37);
		assertNull(yml("bans.yml").getString("mute." + steve.getUniqueId()));
		assertTrue(as(steve, "hi").contains("Steve » hi"));
	}

	@Test
	void punishBanButtonKicksAndSecondClickUnbans() {
		CraftPlayer mod = op("Mod"), steve = join("Steve");
		as(mod, "/punish Steve x");
		server.click(mod, 21);
		// The ban kicks Steve, so a kick is his last received line.
		assertTrue(steve.received.get(steve.received.size() - 1).startsWith("kicked: You have been temp-banned!"));
		// Rejoining is refused, so the new player's first line is the ban notice.
		assertTrue(join("Steve").received.get(0).contains("You are temp-banned"));
		server.click(mod, 21);
		assertTrue(mod.received.contains("Punishment »» You have unbanned Steve"));
		assertTrue(join("Steve").isOnline());
	}

	@Test
	void joinsRecordAddressesForAltcheckAndIplookup() throws Exception {
		server.join("Alex", "10.0.0.1");
		server.join("Bob", "10.0.0.9");
		server.quit(server.join("Steve", "10.0.0.1"));
		server.join("Steve", "10.0.0.2");
		assertTrue(console("altcheck").contains("Insufficient arguments!"));
		assertTrue(as(join("Eve"), "/iplookup 10.0.0.1").contains(NO));
		// After the restart the records can come only from what was saved to disk.
		restart();
		String out = console("altcheck Steve");
		assertTrue(out.contains("He logged into this ip: [10.0.0.1, 10.0.0.2]\nWith This Account: [Alex, Steve]"), out);
		assertTrue(console("iplookup 10.0.0.2").endsWith("[Steve]"));
	}

	@Test
	void maintenanceKicksRefusesLoginsAndChangesMotd() {
		CraftPlayer admin = op("Admin"), steve = join("Steve"), vip = join("Vip");
		vip.addAttachment(server.getPluginManager().getPlugin("Essentials2"), "essentials2.maintenance.bypass", true);
		assertTrue(as(steve, "/maintenance").contains(NO));
		assertTrue(as(admin, "/maintenance").contains("You have enabled Maintenance mode"));
		String text = "The server is in maintenance, try again later.";
		// Enabling kicks Steve but not Vip, who holds the bypass node.
		assertTrue(steve.received.contains("kicked: " + text));
		assertTrue(vip.isOnline());
		assertTrue(server.motd().contains("Maintenance mode activated"));
		// A refused login shows the text without the "kicked: " prefix, and the player is not
		// online.
		assertTrue(join("Bob").received.contains(text));
		assertNull(server.getPlayerExact("Bob"));
		// Operators may still join during maintenance.
		assertTrue(op("Boss").isOnline());
		assertTrue(as(admin, "/maintenance").contains("You have disabled Maintenance mode"));
		assertEquals("A Minecraft Server", server.motd());
		assertTrue(join("Bob").isOnline());
	}

	@Test
	void stopCountsDownKicksEveryoneAndDisablesThePlugin() {
		CraftPlayer steve = join("Steve");
		assertTrue(as(steve, "/stop").contains(NO));
		as(op("Admin"), "/stop");
		// /stop counts down instead of stopping at once.
		assertTrue(server.isRunning());
		// 7 × 20 = 140 ticks, that is seven seconds at 20 ticks a second, covers the five-second
		// countdown and the kick.
		server.tick(7 * 20);
		String got = String.join("\n", steve.received);
		assertTrue(got.contains("title: Stop in: 5 seconds | ") && got.contains("Stop in: 1 seconds."), got);
		assertTrue(got.endsWith("kicked: The server is restarting."), got);
		assertFalse(server.isRunning());
		assertFalse(server.getPluginManager().getPlugin("Essentials2").isEnabled());
	}
}
