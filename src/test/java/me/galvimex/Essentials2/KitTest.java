/*
 * Drives kits, join and quit lines, death messages and tab completion through the shared test
 * server. It runs commands as the console or as players, fires Bukkit events by hand, and checks
 * the text sent back, the inventories and the event state. The has and holds helpers fold common
 * assertions into one call, and tab calls a command's completer directly. Order matters inside
 * each test: a cooldown starts only after a successful claim, and the sign checks read only
 * messages received after a saved index.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 54-57: kits, their menu and signs; join and quit lines; death messages; tab completion. */
class KitTest extends ServerTest {

	/**
	 * Fails on the first missing part and prints it with the whole text, so a long reply with
	 * several expected pieces points at the exact piece that differs.
	 */
	private static void has(String text, String... parts) {
		for (String s : parts) {
			assertTrue(text.contains(s), s + " not in: " + text);
		}
	}

	/**
	 * By Bukkit's contract, contains(ItemStack) compares type and amount, so this looks for a
	 * stack of exactly one item of the material.
	 */
	private static boolean holds(CraftPlayer p, Material m) {
		return p.getInventory().contains(new ItemStack(m));
	}

	@Test
	void kitsMenuCommandAndSign() {
		// The console lists kits in the same order the menu fills its slots, so slot 0 is starter
		// and slot 2, clicked below, is warrior.
		has(console("kits"), "Kits: [starter, food, warrior]");
		CraftPlayer s = op("Steve");
		has(as(s, "/kits"), "inventory \"» Kits\"", "0: STONE_SWORD x1 \"starter\" [STONE SWORD, STONE PICKAXE, BREAD, TORCH]");
		// Clicking a kit in the menu opens a preview inventory of its items rather than handing
		// the kit out, as the missing diamond sword afterwards confirms.
		server.click(s, 2);
		has(String.join("\n", s.received), "inventory \"Kit warrior\"", "0: DIAMOND_SWORD x1", "5: GOLDEN_APPLE x1");
		assertFalse(holds(s, Material.DIAMOND_SWORD));
		has(as(s, "/kit nope"), "This kit does not exist!");
		has(as(s, "/kit starter"), "You recived the kit starter");
		assertTrue(holds(s, Material.STONE_PICKAXE));
		// A second claim straight after the first is stopped by the kit's cooldown.
		has(as(s, "/kit starter"), "To use this kit you have to wait another");

		CraftBlock sign = new CraftBlock(Material.WALL_SIGN);
		sign.getLines()[0] = "[kit]";
		sign.getLines()[1] = "food";
		// Creating a sign whose first line is [kit] rewrites that line to a coloured KIT header,
		// while the second line keeps the kit name that a click uses.
		server.getPluginManager().callEvent(new SignChangeEvent(sign, s, sign.getLines()));
		assertEquals("§cKIT", sign.getLines()[0]);
		// The message count is saved here so the checks below only see replies to the sign clicks.
		int from = s.received.size();
		server.getPluginManager().callEvent(new PlayerInteractEvent(s, Action.RIGHT_CLICK_BLOCK, sign));
		has(String.join("\n", s.received.subList(from, s.received.size())), "You recived the kit food");
		assertTrue(holds(s, Material.COOKED_BEEF));
		// Changing the name line after creation makes the next click fail, so the sign is read
		// when it is clicked, not when it was made.
		sign.getLines()[1] = "nope";
		server.getPluginManager().callEvent(new PlayerInteractEvent(s, Action.RIGHT_CLICK_BLOCK, sign));
		has(String.join("\n", s.received.subList(from, s.received.size())), "This kit does not exist!");
	}

	@Test
	void kitNodesCooldownAndRefusals() throws Exception {
		CraftPlayer a = join("Alex");
		// Only the food kit's node is granted, so starter is refused and food is allowed; the
		// nodes take the form essentials2.kit.<name>.
		a.addAttachment(null, "essentials2.kit.food", true);
		has(as(a, "/kit starter"), "enough permissions");
		has(as(a, "/kit"), "Insufficient arguments! Use /kits");
		// The console is refused a kit even though the kit exists.
		has(console("kit food"), "Only player");
		has(as(a, "/kit food"), "You recived the kit food");
		a.addAttachment(null, "essentials2.kit.warrior", true);
		// Warrior is refused with a wait message although Alex has never claimed it, and none of
		// its items, such as the bow, are given.
		has(as(a, "/kit warrior"), "wait another");
		assertFalse(holds(a, Material.BOW));

		// Rewrites the kit file on disk with a zero cooldown and a space after the comma in an
		// item list, then restarts so it is read again; the apple check shows that items separated
		// by a comma and a space still parse.
		Files.write(data("kit.yml").toPath(), text("kit.yml").replace("cooldown: 60", "cooldown: 0").replace("bread,apple", "bread, apple").getBytes("UTF-8"));
		restart();
		a = join("Alex");
		a.addAttachment(null, "essentials2.kit.food", true);
		as(a, "/kit food");
		assertTrue(holds(a, Material.APPLE));
		// With a zero cooldown a repeated claim succeeds at once.
		has(as(a, "/kit food"), "You recived the kit food");
	}

	@Test
	void joinAndQuitLines() {
		CraftPlayer s = join("Steve");
		CraftPlayer a = join("Alex");
		// Alex's quit line goes to the players still online and to the console.
		server.quit(a);
		has(String.join("\n", s.received), "[+] Alex", "[-] Alex");
		// The plug-in's [+] line replaces the default join message, which must not reach players.
		assertFalse(String.join("\n", s.received).contains("joined the game"));
		has(String.join("\n", server.console), "[+] Steve", "[-] Alex");
	}

	@Test
	void deathMessagesByCause() {
		CraftPlayer s = join("Steve");
		// Each pair is a damage cause name and the text expected after the player's name; DROWNING
		// expects Steve died, which is also the event's starting message, so this case passes
		// whether the message is kept or rewritten.
		String[][] cases = { { "VOID", " fell out of the world" }, { "FIRE_TICK", " burned to death" }, { "DROWNING", " died" },
				{ "FALLING_BLOCK", " fell from an high place" }, { "BLOCK_EXPLOSION", " was blown up" }, { "CONTACT", " was pricked to death" },
				{ "LAVA", " tried to swim in lava" }, { "ENTITY_ATTACK", " has been killed by Alex" } };
		// A killer is set so that ENTITY_ATTACK names Alex; the other causes are expected without
		// any killer in the text.
		s.killer = join("Alex");
		for (String[] c : cases) {
			// The death message depends on the player's last damage cause, so that cause is set
			// before each death event is fired.
			s.setLastDamageCause(new EntityDamageEvent(s, DamageCause.valueOf(c[0]), 20));
			PlayerDeathEvent e = new PlayerDeathEvent(s, "Steve died");
			server.getPluginManager().callEvent(e);
			// Each § code with its following character is stripped, so only the wording is
			// compared.
			assertEquals("Steve" + c[1], e.getDeathMessage().replaceAll("§.", ""));
		}
		// With no killer, an entity attack keeps the server's own message, and the handler must
		// not throw, which would show as Could not pass event in the log.
		s.killer = null;
		s.setLastDamageCause(new EntityDamageEvent(s, DamageCause.ENTITY_ATTACK, 20));
		PlayerDeathEvent e = new PlayerDeathEvent(s, "Steve was slain by Zombie");
		server.getPluginManager().callEvent(e);
		assertEquals("Steve was slain by Zombie", e.getDeathMessage());
		assertFalse(log().contains("Could not pass event"), log());
	}

	@Test
	void tabCompletion() {
		CraftPlayer s = op("Steve");
		join("Alex");
		List<String> colours = tab(s, "chatcolor", "");
		// The chatcolor list holds colour names plus the list and reset keywords.
		assertTrue(colours.containsAll(Arrays.asList("red", "darkblue", "list", "reset")), colours.toString());
		List<String> blocks = tab(s, "hat", "");
		// hat offers only block materials, so the sword is left out; the typed sto yields STONE
		// alone, so matching ignores case.
		assertTrue(blocks.contains("DIRT") && !blocks.contains("DIAMOND_SWORD"), blocks.toString());
		assertEquals(Arrays.asList("STONE"), tab(s, "hat", "sto"));
		assertEquals(Arrays.asList("-a", "-m", "-p", "-s"), tab(s, "clearchat", ""));
		assertEquals(Arrays.asList("give", "info", "reset"), tab(s, "xp", ""));
		// Each argument position has its own list: after give come the numbers 1 to 4, and after
		// reset nothing.
		assertEquals(Arrays.asList("1", "2", "3", "4"), tab(s, "xp", "give", ""));
		assertEquals(Arrays.asList(), tab(s, "xp", "reset", ""));
		assertEquals(Arrays.asList("1", "2", "3"), tab(s, "tempban", "Alex", ""));
		// For tempban and tempmute the arguments complete as a number, then a time unit in
		// alphabetical order, then a default reason.
		assertEquals(Arrays.asList("d", "h", "m", "month", "w", "year"), tab(s, "tempmute", "Alex", "1", ""));
		assertEquals(Arrays.asList("Default reason"), tab(s, "tempban", "Alex", "1", "h", ""));
		// Muting and banning Alex makes him the only name that unban and unmute offer.
		as(s, "/tempmute Alex 1 h");
		as(s, "/tempban Alex 1 h");
		assertEquals(Arrays.asList("Alex"), tab(s, "unban", ""));
		assertEquals(Arrays.asList("Alex"), tab(s, "unmute", ""));
		for (String c : new String[] { "eload", "eunload", "ereload" }) {
			// The plug-in load commands offer the single plug-in name Essentials2.
			assertEquals(Arrays.asList("Essentials2"), tab(s, c, ""));
		}
	}

	/**
	 * Calls the command's completer directly, with cmd as the alias and args as the words typed so
	 * far, the last one partial.
	 */
	private List<String> tab(CraftPlayer p, String cmd, String... args) {
		return server.getPluginCommand(cmd).tabComplete(p, cmd, args);
	}
}
