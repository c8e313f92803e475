/*
 * Checks bans, temp-bans, unbans, the ban list, /check and /kick. Each test reads what players
 * were sent, whether they stay online, and the bans.yml file the plug-in writes. Restarts prove
 * that bans and unbans persist. One test moves a temp-ban's end into the past through the
 * plug-in's in-memory map to simulate expiry.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Jobs 19-24: /ban, /tempban, /unban, /banlist, /check, /kick. */
class BanTest extends ServerTest {

	private String uuid(String name) {
		// Bans are stored under the UUID string, so the expected keys come from the server's
		// offline-player lookup by name.
		return server.getOfflinePlayer(name).getUniqueId().toString();
	}

	private String seen(CraftPlayer p) {
		return String.join("\n", p.received);
	}

	private void grant(CraftPlayer p, String node) {
		// Grants a single node through an attachment owned by Essentials2, leaving the player
		// without op.
		p.addAttachment(server.getPluginManager().getPlugin("Essentials2"), node, true);
	}

	@Test
	void banKicksStoresAndRefusesLogin() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		as(steve, "/ban Alex &cspam bot");
		assertTrue(seen(alex).contains("kicked: You have been banned!"), seen(alex));
		assertTrue(seen(alex).contains("Reason: spam bot"));
		assertFalse(alex.online);
		assertTrue(seen(steve).contains("The player Alex has been banned by Steve with reason: spam bot "), seen(steve));
		// The '&c' in the reason is stored as '§c', and the joined words keep a trailing space.
		assertEquals("§cspam bot ", yml("bans.yml").getString("bans." + uuid("Alex")));
		assertTrue(as(steve, "/ban Alex again").contains("The player is yet banned"));
		// A second ban is refused and leaves the first reason unchanged.
		assertEquals("§cspam bot ", yml("bans.yml").getString("bans." + uuid("Alex")));
		alex = join("Alex");
		assertFalse(alex.online);
		assertTrue(seen(alex).contains("You are banned permanently \n\nReason: spam bot"), seen(alex));

		// Bob has never joined, yet a console ban by name still works and stores an empty reason.
		console("ban Bob");
		assertEquals("", yml("bans.yml").getString("bans." + uuid("Bob")));
		assertFalse(join("Bob").online);
	}

	@Test
	void banDeniedAndExempt() {
		CraftPlayer alex = join("Alex");
		// Every staff command refuses a player who has neither op nor the matching node.
		for (String c : new String[] { "/ban Bob", "/tempban Bob 1 m", "/unban Bob", "/check Bob", "/kick Alex" }) {
			assertTrue(as(alex, c).contains("You don't have enough permissions."), c);
		}
		CraftPlayer steve = join("Steve");
		grant(steve, "essentials2.ban.exempt");
		console("ban Steve");
		assertTrue(steve.online);
		// The exempt node stops the ban before anything is written, so bans.yml gets no bans
		// section at all.
		assertFalse(yml("bans.yml").contains("bans"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void tempbanRefusesUntilExpiry() throws Exception {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		// An unknown unit is rejected before any kick, so Alex stays online.
		assertTrue(as(steve, "/tempban Alex 2 x").contains("Error: Unit or time not valid."));
		assertTrue(alex.online);
		as(steve, "/tempban Alex 2 m grief");
		// Either reading is accepted, because the clock may pass a second between the ban and the
		// formatting of the message.
		String left = "(1 Minute\\(s\\) 59|2 Minute\\(s\\) 0) Second\\(s\\) ";
		assertTrue(seen(alex).matches("(?s).*kicked: \\[TempBan\\] You are temp-banned\\s+Expiration in: " + left + "\\s+Reason: grief .*"), seen(alex));
		assertTrue(seen(steve).matches("(?s).*The player Alex has been banned by Steve with reason: grief  for " + left + ".*"), seen(steve));
		alex = join("Alex");
		assertFalse(alex.online);
		assertTrue(seen(alex).contains("You are temp-banned"));
		CraftPlayer carl = join("Carl");
		as(steve, "/tempban Carl 1 h");
		// With no reason given, the temp-ban falls back to a fixed default text.
		assertTrue(seen(carl).contains("Reason: You've been Banned"), seen(carl));

		// The minute passes while the server runs: the ban's end, in the plug-in's map, moves into the past.
		((java.util.Map<String, Long>) server.getPluginManager().getPlugin("Essentials2").getClass().getField("banned").get(null))
				.put(uuid("Alex"), System.currentTimeMillis() - 1);
		assertTrue(join("Alex").online);
	}

	@Test
	void unbanLiftsBothBans() throws Exception {
		console("ban Alex");
		console("tempban Bob 1 d");
		// The restart proves both bans were written to disk and reloaded.
		restart();
		CraftPlayer steve = op("Steve");
		assertFalse(join("Alex").online);
		assertFalse(join("Bob").online);
		// Lifting a permanent ban replies to the sender and also sends a notice naming who
		// unbanned.
		assertTrue(as(steve, "/unban Alex").matches("(?s).*You unbanned the player Alex\n.* The player Alex has been unbanned by: Steve"));
		assertTrue(as(steve, "/unban Bob").contains("The player Bob is now un-banned."));
		// The exact reply shows the second attempt finds nothing to lift.
		assertEquals("Error: The player Alex isn't banned.", as(steve, "/unban Alex"));
		restart();
		// After another restart both players get in, so the unbans were saved too.
		assertTrue(join("Alex").online);
		assertTrue(join("Bob").online);
	}

	@Test
	void banlistInChatAndAsHeadsAfterARestart() throws Exception {
		op("Steve");
		join("Alex");
		join("Bob");
		console("ban Alex");
		console("tempban Bob 1 d");
		restart();
		CraftPlayer steve = join("Steve");
		String got = as(steve, "/banlist");
		assertTrue(got.contains("Alex\nExpiration: Never"), got);
		// A temp-ban shows its end as time and date, while a permanent ban shows "Never".
		assertTrue(got.matches("(?s).*Bob\nExpiration: \\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-20\\d\\d\n.*"), got);
		got = as(steve, "/banlist gui");
		assertTrue(got.contains("inventory \"» Ban List\""), got);
		// The GUI shows one player head per ban, with the UUID and expiration as lore.
		assertTrue(got.contains("SKULL_ITEM x1 head of Alex \"Alex\" [UUID: " + uuid("Alex") + ", Expiration: Never]"), got);
		assertTrue(got.contains("head of Bob \"Bob\" [UUID: " + uuid("Bob") + ", Expiration: "), got);
		assertTrue(as(steve, "/banlist x").contains("Invalid args!"));
		assertTrue(as(steve, "/whois Alex").matches("(?s).*OFFLINE\nLastPlayed: \\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}"));
	}

	/** /check answers "Loading..." at once; the status lines follow three seconds (60 ticks) later. */
	private String check(CraftPlayer p, String name) {
		String got = as(p, "/check " + name);
		assertEquals("Loading...", got);
		// Marks where the delayed lines will start, so only the output after the 60-tick wait is
		// collected.
		int from = p.received.size();
		server.tick(60);
		return got + "\n" + String.join("\n", p.received.subList(from, p.received.size()));
	}

	@Test
	void checkShowsBansAndMutes() {
		CraftPlayer steve = op("Steve");
		join("Alex");
		String got = check(steve, "Alex");
		// Before any punishment, all four flags read false.
		assertTrue(got.contains("Banned: false\nTemp-Banned: false\nPerma-Muted: false\nTemp-muted: false"), got);
		as(steve, "/mute Alex");
		as(steve, "/tempmute Alex 1 h");
		as(steve, "/ban Alex");
		as(steve, "/tempban Alex 1 d");
		got = check(steve, "Alex");
		// The 19-character class fits a timestamp such as 12:00:00 01-01-2030 (8 + 1 + 10
		// characters) for both the temp-ban and the temp-mute.
		assertTrue(got.matches("(?s)Loading...\n-+ Check -+\nBanned: true\nTemp-Banned: true \\[Expiration: [\\d: -]{19}\\]\nPerma-Muted: true\nTemp-muted: true \\[Expiration: [\\d: -]{19}\\]"), got);
	}

	@Test
	void kickBroadcastsAndSparesExempt() {
		CraftPlayer steve = join("Steve"), alex = join("Alex"), admin = op("Admin");
		// Steve holds only the kick node and no op.
		grant(steve, "essentials2.kick");
		as(steve, "/kick Alex grief");
		assertTrue(seen(alex).contains("kicked: You have been kicked from the Server!"), seen(alex));
		assertTrue(seen(alex).contains("Kicked by: Steve\n Reason: grief"));
		assertFalse(alex.online);
		// The op receives the broadcast naming the target, the kicker and the reason.
		assertTrue(seen(admin).contains("The player Alex has been kicked from the server by: Steve reason: grief "), seen(admin));
		assertTrue(as(steve, "/kick Alex").contains("You can't kick offline player!"));
		// An op target is refused, but the console kick below still removes them.
		assertTrue(as(steve, "/kick Admin").contains("You can't kick this player!"));
		assertTrue(admin.online);
		console("kick Admin");
		assertFalse(admin.online);
	}
}
