/*
 * Covers command blocking, the unknown-command reply, broadcast and private messages, reports and
 * the fake join, quit and op lines. Each test compares replies, other players' received lines and
 * bans.yml. One test edits config.yml and restarts to switch blocked commands from refusing to
 * kicking.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Jobs 13-18: blocked and unknown commands, /say, /tell, /helpop, /report, /reports, the fake lines. */
class ChatCommandTest extends ServerTest {

	private String seen(CraftPlayer p) {
		return String.join("\n", p.received);
	}

	private void grant(CraftPlayer p, String... nodes) {
		for (String n : nodes) {
			// Each node gets its own attachment owned by Essentials2.
			p.addAttachment(server.getPluginManager().getPlugin("Essentials2"), n, true);
		}
	}

	@Test
	void blockedCommandRefusedAndStaffTold() throws Exception {
		CraftPlayer admin = op("Admin"), steve = join("Steve"), alex = join("Alex");
		// The upper-case label with an argument is still caught as a blocked command.
		String got = as(steve, "/PL x");
		assertTrue(got.contains("The command can only be run from the console!"), got);
		// The blocked-command reply replaces the server's usual help hint.
		assertFalse(got.contains("Type \"/help\""), got);
		// The staff notice repeats the label as typed, "PL" here and "plugins" later.
		assertTrue(seen(admin).contains("Steve has tryed to run PL command!"), seen(admin));
		assertFalse(seen(alex).contains("tryed"));
		// With Kick still false in config.yml, the offender is only refused.
		assertTrue(steve.online);

		// Flipping Kick in the file only takes effect after the restart.
		Files.write(data("config.yml").toPath(), text("config.yml").replace("Kick: false", "Kick: true").getBytes("UTF-8"));
		restart();
		admin = op("Admin");
		steve = join("Steve");
		assertTrue(as(steve, "/plugins").contains("kicked: You can not use /plugins!"));
		assertFalse(steve.online);
		assertTrue(seen(admin).contains("Steve has tryed to run plugins command!"));
	}

	@Test
	void unknownCommandGetsUnknowMessage() {
		CraftPlayer steve = join("Steve");
		String got = as(steve, "/foo bar");
		// The reply names the player and repeats the full command line.
		assertTrue(got.endsWith(" Unknown command, Steve: /foo bar"), got);
		// No '%' may remain, so every placeholder in the message was filled.
		assertFalse(got.contains("%") || got.contains("Type \"/help\""), got);
		assertFalse(as(steve, "/heal").contains("Unknown command"));
	}

	@Test
	void sayBroadcastsWithFormat() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		as(steve, "/say &ahello all");
		assertTrue(alex.received.contains("[Server] hello all "), seen(alex));
		assertTrue(as(alex, "/say hi").contains("You don't have enough permissions."));
		// A refused /say broadcasts nothing, not even to its sender.
		assertFalse(steve.received.contains("[Server] hi "));
	}

	@Test
	void tellAndHelpop() {
		CraftPlayer steve = join("Steve"), alex = join("Alex"), admin = op("Admin");
		grant(steve, "essentials2.tell", "essentials2.helpop");
		// "Al" is enough to reach Alex, so a partial name finds the online player.
		assertEquals("[me -> Alex] hi there ", as(steve, "/tell Al hi there"));
		assertTrue(alex.received.contains("[Steve -> me] hi there "));
		assertTrue(as(steve, "/tell Bob hi").contains("The player is offline (Bob)"));

		assertEquals("[ Io  ---> HelpOP ] need help ", as(steve, "/helpop need help"));
		// The op receives the helpop line, and the plain player does not.
		assertTrue(admin.received.contains("[ Steve -->  HelpOP ] need help "), seen(admin));
		assertFalse(seen(alex).contains("HelpOP"));
		assertTrue(as(alex, "/tell Steve x").contains("You don't have enough permissions."));
	}

	@Test
	void reportStoredAndShownInMenus() {
		CraftPlayer admin = op("Admin"), steve = join("Steve"), alex = join("Alex");
		grant(steve, "essentials2.report");
		as(steve, "/report Alex fly hack");
		assertTrue(admin.received.contains("[Report] Steve has reported Alex for: fly hack "), seen(admin));
		assertFalse(seen(alex).contains("[Report]"));
		as(admin, "/report Alex spam");
		// Reports for one target are kept as two parallel lists, reporters and reasons, in the
		// same order.
		assertEquals(Arrays.asList("Steve", "Admin"), yml("bans.yml").getStringList("report.Alex.sender"));
		assertEquals(Arrays.asList("fly hack ", "spam "), yml("bans.yml").getStringList("report.Alex.reason"));
		// The counter rises once per report, giving 2 after Steve's and Admin's.
		assertEquals(2, yml("bans.yml").getInt("report.Alex.times"));
		assertTrue(as(steve, "/report Bob x").contains("This player is offline!"));
		assertTrue(as(steve, "/reports").contains("You don't have enough permissions."));

		as(admin, "/reports");
		String got = as(admin, "/reports");
		// The reports menu shows one head per reported player, starting at slot 0.
		assertTrue(got.contains("inventory \"» Reports List\"\n  0: SKULL_ITEM x1 head of Alex \"Alex\""), got);
		int from = admin.received.size();
		server.click(admin, 0);
		got = String.join("\n", admin.received.subList(from, admin.received.size()));
		assertTrue(got.contains("inventory \"Alex's Reports\""), got);
		// In the target's menu each head belongs to the reporter, and its title is the reported
		// player's name.
		assertTrue(got.contains("0: SKULL_ITEM x1 head of Steve \"Alex\" [Reported by: Steve, Reason: fly hack ]"), got);
		assertTrue(got.contains("1: SKULL_ITEM x1 head of Admin \"Alex\" [Reported by: Admin, Reason: spam ]"), got);
		assertFalse(got.contains("took"), got);
		for (int i = 0; i < 26; i++) {
			as(admin, "/report Alex spam");
		}
		as(admin, "/reports");
		from = admin.received.size();
		server.click(admin, 0);
		got = String.join("\n", admin.received.subList(from, admin.received.size()));
		// After 26 more reports Alex has 28, and the menu shows entries at least up to index 26.
		assertTrue(got.contains("inventory \"Alex's Reports\"") && got.contains("26: SKULL_ITEM"), got);
	}

	@Test
	void fakeLines() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/fakeop Alex").contains("Success!"));
		assertTrue(alex.received.contains("You are now op!"));
		assertTrue(alex.received.contains("[Server: Opped Alex]"));
		// The op messages are only text; Alex never actually becomes op.
		assertFalse(alex.isOp());
		as(steve, "/fakejoin Notch");
		as(steve, "/fakequit Notch");
		// Fake join and quit lines reach other players for a name that is not online.
		assertTrue(alex.received.containsAll(Arrays.asList("Notch joined the game.", "Notch left the game")));
		assertTrue(as(steve, "/fakeop Bob").contains("This player is offline!"));
		assertTrue(as(alex, "/fakejoin Bob").contains("You don't have enough permissions."));
	}
}
