/*
 * Exercises homes, warps, spawn and teleports by moving players with server.move, issuing commands
 * and comparing whole-block positions through at. Saved places are checked in homes.yml and
 * warp.yml and then used after a restart, which shows they are read back from disk. hurt fires
 * damage events the way the server does, which the spawn test uses for the void rescue and for the
 * SpawnVoid setting.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

/** Jobs 50-53: homes, warps and the warp list menu, spawn and the void, teleports. */
class PlaceTest extends ServerTest {

	private static String at(CraftPlayer p) {
		// Each coordinate is cast to int, which truncates toward zero, so 5.7 gives 5 and -5.3
		// gives -5.
		return (int) p.getLocation().getX() + " " + (int) p.getLocation().getY() + " " + (int) p.getLocation().getZ();
	}

	/**
	 * Reports the first missing piece together with the whole reply.
	 */
	private static void has(String text, String... parts) {
		for (String s : parts) {
			assertTrue(text.contains(s), s + " not in: " + text);
		}
	}

	@Test
	void homesAreSetUsedListedAndDeleted() throws Exception {
		CraftPlayer s = op("Steve");
		// Without a name the home is called home, and Base is listed and saved as base, so names
		// are lower-cased.
		has(as(s, "/sethome"), "You have created a new home");
		server.move(s, 5, 70, 5);
		has(as(s, "/sethome Base"), "You have created a new home");
		// A name containing @ is rejected.
		has(as(s, "/sethome b@d"), "Invalid args!");
		// The limit of 3 comes from max_homes in config.yml.
		has(as(s, "/homes"), "Home: home, base", "You have 2 of 3 homes.");
		assertEquals(70, yml("homes.yml").getInt("homes." + s.getUniqueId() + ".base.locy"));
		restart();
		s = op("Steve");
		// After the restart the unnamed home sends the player back to 0 64 0, where it was set.
		has(as(s, "/home"), "teleported to your home");
		assertEquals("0 64 0", at(s));
		as(s, "/home base");
		assertEquals("5 70 5", at(s));
		has(as(s, "/delhome base"), "delete one of your home");
		has(as(s, "/home base"), "This home does not exist!");
		// Deleting the main home leads to a different reply from having no homes at all.
		has(as(s, "/delhome"), "delete your main home");
		has(as(s, "/home"), "You don't have a main home!");
	}

	@Test
	void homeLimitPermissionsAndNoHomes() throws Exception {
		CraftPlayer a = join("Alex");
		has(as(a, "/sethome"), "enough permissions");
		a.addAttachment(null, "essentials2.sethome", true);
		a.addAttachment(null, "essentials2.home", true);
		// A player with both nodes but no homes is told so.
		has(as(a, "/home"), "You have no home!");
		for (String h : new String[] { "a", "b", "c" }) {
			has(as(a, "/sethome " + h), "created a new home");
		}
		// At the limit both a new name and the existing name a are refused, and nothing is written
		// for d.
		has(as(a, "/sethome d"), "too many home");
		has(as(a, "/sethome a"), "too many home");
		assertFalse(text("homes.yml").contains(" d:"));
	}

	@Test
	void warpsAreSetUsedFromTheMenuAndDeleted() throws Exception {
		CraftPlayer s = op("Steve");
		server.move(s, 3, 65, 7);
		has(as(s, "/setwarp Shop"), "You have set the warp Shop!");
		// The warp key in warp.yml is the lower-cased name, with the axes under X, Y and Z.
		assertEquals(7, yml("warp.yml").getInt("shop.Z"));
		restart();
		s = op("Steve");
		// SHOP finds the warp saved as shop, so lookup ignores case, and the reply echoes the name
		// as typed.
		has(as(s, "/warp SHOP"), "teleported to warp: SHOP");
		assertEquals("3 65 7", at(s));
		server.move(s, 0, 64, 0);
		// With no argument the menu lists each warp as a book; clicking slot 0 teleports at once,
		// and no message containing took is sent.
		has(as(s, "/warp"), "inventory \"» Warp List\"", "0: BOOK x1 \"shop\"");
		server.click(s, 0);
		assertEquals("3 65 7", at(s));
		assertFalse(String.join("\n", s.received).contains("took"));
		has(String.join("\n", s.received), "You have been teleported to warp: shop");
		has(as(s, "/warp nope"), "The warp nope does not exist!");
		// The console can delete warps.
		has(console("delwarp shop"), "Warp shop deleted.");
		has(as(s, "/warp shop"), "does not exist");
	}

	@Test
	void warpOthersAndRefusals() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		has(as(a, "/setwarp x"), "enough permissions");
		has(as(a, "/warp"), "enough permissions");
		// The console is refused when setting a warp.
		has(console("setwarp x"), "Only player");
		server.move(s, 9, 64, 9);
		as(s, "/setwarp x");
		// A second argument sends that player instead and tells them who sent them.
		has(as(s, "/warp x Alex"), "You teleported Alex to warp x");
		assertEquals("9 64 9", at(a));
		has(String.join("\n", a.received), "teleported to warp: x by: Steve");
		has(as(s, "/warp x Ghost"), "This player is offline!");
		has(as(s, "/delwarp"), "Insufficient arguments!");
	}

	@Test
	void spawnIsSetKeptAndCatchesTheVoid() throws Exception {
		CraftPlayer s = op("Steve");
		// Before any setspawn the command reports that none is set.
		has(as(s, "/spawn"), "No spawn is set!");
		server.move(s, 10, 70, -5);
		has(as(s, "/setspawn"), "You have set the spawn!");
		server.move(s, 0, 64, 0);
		has(as(s, "/spawn"), "You have been teleported to the spawn!");
		assertEquals("10 70 -5", at(s));
		restart();
		s = op("Steve");
		// With a spawn set, a fall must not be cancelled, must not move the player, and must not
		// make a handler throw.
		assertFalse(hurt(s, DamageCause.FALL).isCancelled());
		assertFalse(log().contains("Could not pass event"), log());
		assertEquals("0 64 0", at(s));
		server.move(s, 0, -70, 0);
		// Void damage is cancelled and the op is moved to the saved spawn.
		assertTrue(hurt(s, DamageCause.VOID).isCancelled());
		assertEquals("10 70 -5", at(s));
		server.move(s, 0, 64, 0);
		assertFalse(hurt(s, DamageCause.FALL).isCancelled());
		assertEquals("0 64 0", at(s));
		CraftPlayer a = join("Alex");
		has(as(a, "/setspawn"), "enough permissions");
		// A player without the spawn permission gets the permission message on void damage and is
		// not moved.
		hurt(a, DamageCause.VOID);
		has(String.join("\n", a.received), "enough permissions");
		assertEquals("0 64 0", at(a));

		// With SpawnVoid set to false in config.yml, void damage is left alone and the player
		// stays put.
		Files.write(data("config.yml").toPath(), text("config.yml").replace("SpawnVoid: true", "SpawnVoid: false").getBytes("UTF-8"));
		restart();
		s = op("Steve");
		assertFalse(hurt(s, DamageCause.VOID).isCancelled());
		assertEquals("0 64 0", at(s));
	}

	/** As the server does: the event first, then, unless cancelled, the player's last damage cause. */
	private EntityDamageEvent hurt(CraftPlayer p, DamageCause cause) {
		EntityDamageEvent e = new EntityDamageEvent(p, cause, 4);
		server.getPluginManager().callEvent(e);
		// Leaving the last cause unset on a cancelled event means later handlers still see the
		// previous cause.
		if (!e.isCancelled()) {
			p.setLastDamageCause(e);
		}
		return e;
	}

	@Test
	void teleportsAndRequests() {
		CraftPlayer s = op("Steve"), a = join("Alex"), b = join("Bob");
		server.move(a, 20, 64, 20);
		// Teleporting to oneself is refused.
		has(as(s, "/tp Steve"), "You can't teleport to yourself");
		has(as(s, "/tp Alex"), "You have been teleported to: Alex");
		assertEquals("20 64 20", at(s));
		// With two names the first player is moved to the second, who is told who sent them.
		has(as(s, "/tp Bob Alex"), "You have teleported Bob to Alex");
		assertEquals("20 64 20", at(b));
		has(String.join("\n", a.received), "Bob has been teleported to you by: Steve");
		server.move(s, 1, 64, 1);
		// tpall moves the other online players to the sender.
		as(s, "/tpall");
		assertEquals("1 64 1", at(a));
		assertEquals("1 64 1", at(b));
		// Only the start of the reply is checked.
		has(as(s, "/tpr"), "You have been teleported to: ");
		server.move(a, 30, 64, 30);
		has(as(s, "/tpa Alex"), "request for teleport to: Alex");
		has(String.join("\n", a.received), "Steve has sent you a request", "/tpaccept");
		a.addAttachment(null, "essentials2.tpaccept", true);
		// The target needs essentials2.tpaccept; accepting does not move the sender at once, but
		// 60 ticks later they stand at the target's position.
		as(a, "/tpaccept");
		assertEquals("1 64 1", at(s));
		server.tick(60);
		assertEquals("30 64 30", at(s));
		has(String.join("\n", s.received), "Alex has accepted the request");
		// Accepting uses the request up, so a second accept finds none.
		has(as(a, "/tpaccept"), "don't have teleport requests active");
	}

	@Test
	void teleportRefusals() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		has(as(a, "/tp Steve"), "enough permissions");
		has(as(s, "/tp Ghost"), "This player is offline!");
		// An offline second name is reported in brackets, and moving a player to themselves is
		// refused.
		has(as(s, "/tp Alex Ghost"), "offline!(Ghost)");
		has(as(s, "/tp Alex Alex"), "You can't teleport Alex from himself!");
		has(as(s, "/tpa Steve"), "You can not send a request to yourself!");
		as(s, "/tpa Alex");
		a.addAttachment(null, "essentials2.tpdeny", true);
		// Denying uses the request up, so a second deny finds none.
		has(as(a, "/tpdeny"), "You have denied the tpa request of Steve");
		has(String.join("\n", s.received), "Alex has denied your tpa request!");
		has(as(a, "/tpdeny"), "You have not teleport requests active!");
	}
}
