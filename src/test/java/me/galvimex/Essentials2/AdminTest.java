/*
 * Exercises the plug-in through the ServerTest helpers: players join or are opped, commands run
 * through as(...) or console(...), and the tests match the returned text or each player's received
 * list. The welcome test also restarts the server and edits config.yml on disk, checking which
 * settings persist and when a hand edit takes effect. The plug-in test builds a second plug-in
 * folder from a compiled nested class and hands it to the server.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

/** Jobs 45-49: whois, ping, welcome titles, sudo, and loading, unloading and reloading plug-ins. */
class AdminTest extends ServerTest {
	/**
	 * Matched with contains, so the denial may come with any prefix.
	 */
	private static final String DENIED = "You don't have enough permissions.";

	/** A second plug-in for /eload and friends, loaded from its own folder as from a jar. */
	public static class Other extends JavaPlugin {
	}

	@Test
	void whoisShowsOnlineSheetOrLastPlayed() {
		// Alex joins with a fixed address so that /whois can be checked for the exact Ip line.
		CraftPlayer s = op("Steve"), a = server.join("Alex", "10.0.0.7");
		// The ping is set on the server-side handle, which is where both /whois and /ping read it.
		a.getHandle().ping = 42;
		String w = as(s, "/whois Alex");
		assertTrue(w.contains("Ip: 10.0.0.7\nHealth: 20.0"), w);
		assertTrue(w.contains("Is in GodMode: false\nPing: 42"), w);
		server.quit(a);
		// Once Alex quits, /whois switches to OFFLINE and a timestamp with two-digit time and
		// day/month fields and a four-digit year.
		assertTrue(as(s, "/whois Alex").matches("(?s).*OFFLINE\nLastPlayed: \\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}"));
		// A name that has never joined gets "Never" instead of a timestamp.
		assertTrue(as(s, "/whois Nobody").endsWith("OFFLINE\nLastPlayed: Never"));
		// Bob only joins without op, so he gets the denial text.
		assertTrue(as(join("Bob"), "/whois Steve").contains(DENIED));
	}

	@Test
	void pingReadsTheHandleIntoTitleAndChat() {
		CraftPlayer s = join("Steve"), a = join("Alex");
		s.getHandle().ping = 42;
		a.getHandle().ping = 7;
		// The title line comes first, with a row of tildes as its subtitle, and the same text then
		// follows in chat.
		assertTrue(as(s, "/ping").contains("title: Your ping is: 42 | ~~~~~~~~~~~~\nYour ping is: 42"));
		assertTrue(as(s, "/ping Alex").contains("title: Alex's ping is: 7 | ~~~~~~~~~~~~\nAlex's ping is: 7"));
		// Equality rather than contains proves the offline notice is the only line sent.
		assertEquals("[Essentials2] This player is offline!", as(s, "/ping Ghost"));
	}

	@Test
	void welcomeSetsAndTestsTitlesAndGreetsJoiners() throws Exception {
		CraftPlayer s = op("Steve");
		// Joining already shows the default title and tab texts before anything has been changed.
		assertTrue(s.received.contains("title: Welcome | Have fun!"));
		assertTrue(s.received.contains("tab: Essentials2 Server | Have fun!"));
		assertTrue(as(s, "/welcome").contains("/welcome test-all"));
		// Opening /chatcolor and clicking slot 1 stores "&e" for Steve; the assertion after the
		// restart checks that value.
		as(s, "/chatcolor");
		server.click(s, 1);
		assertTrue(as(s, "/welcome title Hello").contains("You changed the title to: Hello"));
		as(s, "/welcome subtitle Sub");
		as(s, "/welcome tabtitle Tab");
		as(s, "/welcome tabsubtitle Foot");
		// With no name, /welcome test sends the title and then the tab lines to the sender only.
		assertEquals("title: Hello | Sub\ntab: Tab | Foot", as(s, "/welcome test"));
		CraftPlayer a = join("Alex");
		assertTrue(a.received.contains("title: Hello | Sub") && a.received.contains("tab: Tab | Foot"));
		as(s, "/welcome test Alex");
		// The last line Alex gets is the tab line, so the title is sent before it.
		assertEquals("tab: Tab | Foot", a.received.get(a.received.size() - 1));
		as(s, "/welcome test-all");
		// Three copies: one from joining, one from "/welcome test Alex" and one from "test-all".
		assertEquals(3, a.received.stream().filter("title: Hello | Sub"::equals).count());
		// Bob's title after the restart shows the new welcome texts were written to disk, not only
		// held in memory.
		restart();
		assertTrue(join("Bob").received.contains("title: Hello | Sub"));
		assertEquals("Hello", yml("config.yml").getString("Title"));
		assertEquals("&e", yml("config.yml").getString("uuid." + s.getUniqueId() + ".chatcolor"));
		// Config.yml is rewritten on disk behind the running plug-in.
		Files.write(data("config.yml").toPath(), text("config.yml").replace("Title: Hello", "Title: Edited").getBytes("UTF-8"));
		s = op("Steve");
		// Only after /welcome config does the edited title reach new joiners and /welcome test.
		assertTrue(as(s, "/welcome config").contains("The config have been saved!"));
		assertTrue(join("Carl").received.contains("title: Edited | Sub"));
		assertEquals("title: Edited | Sub\ntab: Tab | Foot", as(s, "/welcome test"));
	}

	@Test
	void welcomeArgumentErrorsAndNode() {
		CraftPlayer s = op("Steve");
		assertTrue(as(s, "/welcome title").contains("Insufficient arguments!"));
		assertTrue(as(s, "/welcome test Nobody").contains("This player is offline!"));
		// Equality shows "test-all" with an extra argument gives the bare "Error!" line.
		assertEquals("Error!", as(s, "/welcome test-all x"));
		assertTrue(as(s, "/welcome bogus").contains("Invalid args!"));
		assertTrue(as(join("Alex"), "/welcome test").contains(DENIED));
	}

	@Test
	void sudoRunsCommandsAndChatAsOthers() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		// A leading slash makes sudo run a command; the arguments are joined with a trailing
		// space, hence "[heal ]".
		assertTrue(as(s, "/sudo Alex /heal").contains("Successfull ran command [heal ] as [Alex]"));
		// Alex has no heal node and receives the denial, so the command runs with Alex's own
		// permissions.
		assertTrue(a.received.get(a.received.size() - 1).endsWith(DENIED));
		// "c" as the target runs the command as the console, and the console's /say output comes
		// back in the same reply.
		assertTrue(as(s, "/sudo c /say yo").contains("Successfull ran command [say yo ] as [CONSOLE]\n[Server] yo"));
		// Without a slash, sudo sends the words as chat from Alex, formatted like normal chat.
		String r = as(s, "/sudo Alex hello all");
		assertTrue(r.contains("Alex » hello all ") && r.contains("Successfull said [hello all ] as [Alex]"), r);
		assertTrue(as(s, "/sudo c hi there").contains("[Server] hi there"));
		assertTrue(as(s, "/sudo Nobody hi").contains("This player is offline!"));
		assertTrue(as(s, "/sudo Alex").contains("Insufficient arguments!"));
		assertTrue(as(a, "/sudo Steve hi").contains(DENIED));
	}

	@Test
	void eloadEunloadEreloadPlugins() throws Exception {
		// The folder mimics a plug-in jar: the nested class file is copied under its package path,
		// and plugin.yml names it with its '$' binary name.
		Path o = dir.resolve("other");
		Path c = o.resolve("me/galvimex/Essentials2/AdminTest$Other.class");
		Files.createDirectories(c.getParent());
		Files.copy(Paths.get("target/test-classes/me/galvimex/Essentials2/AdminTest$Other.class"), c);
		Files.write(o.resolve("plugin.yml"), "name: Other\nversion: '1'\ncommands: {}\nmain: me.galvimex.Essentials2.AdminTest$Other".getBytes());
		Plugin other = server.loadPlugin(o.toFile());
		CraftPlayer s = op("Steve");
		assertTrue(as(s, "/eload Other").contains("Success! Other has been enabled"));
		// server.loadPlugin leaves the plug-in disabled, which is why the first /eload reports
		// enabling it.
		assertTrue(other.isEnabled());
		assertTrue(as(s, "/eload Other").contains("The plugin Other is yet enabled!"));
		assertTrue(as(s, "/eload Nope").contains("This plugin doesn't exist."));
		assertTrue(console("ereload Essentials2").contains("Success! Essentials2 has been reloaded!"));
		// Splitting the log on the start-up marker and subtracting one counts its occurrences: one
		// at start-up and one from the reload.
		assertEquals(2, log().split("Essentials2 enabled").length - 1);
		assertTrue(as(s, "/heal").contains("You have been healed"));
		assertTrue(as(s, "/eunload Essentials2").contains("Success! Essentials2 has been disabled!"));
		// Once Essentials2 is disabled its own commands fail, /eload included, so it cannot bring
		// itself back.
		assertTrue(as(s, "/heal").contains("An internal error occurred"));
		assertTrue(as(s, "/eload Essentials2").contains("An internal error occurred"));
	}

	@Test
	void loadCommandsNeedNodesAndAnExistingPlugin() {
		CraftPlayer a = join("Alex"), s = op("Steve");
		// For /eload with no arguments, even the unprivileged Alex gets the arguments message.
		assertTrue(as(a, "/eload").contains("Insufficient arguments!"));
		for (String c : new String[] { "/eload", "/eunload", "/ereload" }) {
			assertTrue(as(a, c + " Essentials2").contains(DENIED), c);
		}
		assertTrue(as(s, "/eunload Nope").contains("This plugin doesn't exist."));
		assertTrue(as(s, "/ereload Nope").contains("This plugin doesn't exist."));
		// None of the refused attempts disabled the plug-in.
		assertTrue(server.getPluginManager().getPlugin("Essentials2").isEnabled());
	}
}
