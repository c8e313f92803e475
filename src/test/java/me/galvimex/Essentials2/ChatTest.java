/*
 * Tests the chat line and its filters: colour codes, the bad-word filter, mentions, chat lock,
 * clearing and both kinds of mute. Chat is sent through as(...) like a command, and the tests
 * check who received which formatted line. The mute tests restart the server, one after editing
 * bans.yml directly, to show what survives on disk.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

/** Jobs 6-12: chat line, bad words, mentions, chat lock, clearchat, mute, tempmute. */
class ChatTest extends ServerTest {
	private static final String NO_PERM = "You don't have enough permissions";

	@Test
	void chatLineKeepsColourCodesOnlyForHolders() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		// Without the colour node, "&c" stays in Alex's line as literal text.
		as(alex, "&chello");
		assertTrue(steve.received.contains("Alex » &chello"));
		as(steve, "&chi");
		// Steve is op, and his "&c" does not appear in what Alex receives.
		assertTrue(alex.received.contains("Steve » hi"));
		alex.addAttachment(null, "essentials2.chatcolor", true);
		as(alex, "&cagain");
		// Once Alex gets the colour node, his code is consumed as well, and the console logs the
		// same line.
		assertTrue(steve.received.contains("Alex » again"));
		assertTrue(server.console.contains("Alex » again"));
	}

	@Test
	void badWordsReplacedUnlessBypass() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		as(alex, "you idiot");
		// Only the filtered word changes: "idiot" becomes "****" while "you" stays.
		assertTrue(steve.received.contains("Alex » you ****"));
		as(steve, "idiot");
		// The op's message passes unfiltered.
		assertTrue(alex.received.contains("Steve » idiot"));
		alex.addAttachment(null, "essentials2.chatmanager.bypass", true);
		as(alex, "stupid");
		assertTrue(steve.received.contains("Alex » stupid"));
	}

	@Test
	void mentionTellsOnceWithSoundAndColoursName() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		String[] seen = new String[1];
		// MONITOR handlers run after all other priorities, so the listener captures the message as
		// the plug-in finally left it.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.MONITOR)
			public void on(AsyncPlayerChatEvent e) {
				seen[0] = e.getMessage();
			}
		}, server.getPluginManager().getPlugin("Essentials2"));
		as(steve, "@Alex @alex hi");
		// Only the exact-case "@Alex" is coloured; "@alex" stays as typed.
		assertEquals("@" + ChatColor.DARK_PURPLE + "Alex" + ChatColor.RESET + " @alex hi", seen[0]);
		// Two mentions of Alex in one message still bring only one notice.
		assertEquals(1, Collections.frequency(alex.received, "You were mentioned by: Steve"));
		assertTrue(alex.received.contains("sound: BLOCK_NOTE_HARP"));
		assertTrue(alex.received.contains("Steve » @Alex @alex hi"));
		int n = alex.received.size();
		as(steve, "@Nobody hi");
		// Mentioning a name that is not online adds just the chat line to Alex.
		assertEquals(n + 1, alex.received.size());
		assertFalse(steve.received.toString().contains("mentioned"));
	}

	@Test
	void chatLockRefusesUntilUnlockButBypassTalks() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(alex, "/chatlock").contains(NO_PERM));
		assertTrue(as(steve, "/chatlock").contains("The chat have been blocked by: Steve"));
		// While the chat is locked Alex is refused, but the op who locked it can still talk.
		assertTrue(as(alex, "hi").contains("The chat was blocked by a staffer"));
		assertFalse(steve.received.contains("Alex » hi"));
		as(steve, "still here");
		assertTrue(alex.received.contains("Steve » still here"));
		assertTrue(as(steve, "/chatunlock").contains("The chat have been unlocked by: Steve"));
		as(alex, "hi");
		assertTrue(steve.received.contains("Alex » hi"));
		as(steve, "/chatlock");
		// A second /chatlock while locked unlocks the chat again, so the command toggles.
		assertTrue(as(steve, "/chatlock").contains("unlocked by"));
	}

	@Test
	void clearChatBlanksWithMatchingNotice() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(alex, "/clearchat").contains(NO_PERM));
		String r = as(steve, "/clearchat");
		// 100 blank lines plus the notice give 101 lines.
		assertEquals(101, r.split("\n").length);
		assertTrue(r.startsWith(" \n \n") && r.endsWith("The chat have been cleared by: Steve"));
		assertTrue(alex.received.contains("The chat have been cleared by: Steve"));
		r = as(steve, "/clearchat -a");
		// With -a the notice names nobody.
		assertTrue(r.endsWith("\nA player cleared the chat.") && !r.contains("Steve"));
		r = as(steve, "/clearchat -s");
		assertEquals(100, r.split("\n").length);
		// With -s only the 100 blank lines are sent, with no notice.
		assertTrue(r.trim().isEmpty());
		r = as(steve, "/clearchat -x");
		// An unknown flag gets the help text and no blank lines.
		assertTrue(r.contains("Possible subcommand") && !r.contains(" \n"));
	}

	@Test
	void muteRefusesChatUntilUnmuteAcrossRestart() throws Exception {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/mute Alex").contains("You have muted Alex"));
		assertTrue(alex.received.toString().contains("You have been muted by: Steve"));
		// A permanent mute is a boolean under the player's UUID in bans.yml.
		assertTrue(yml("bans.yml").getBoolean("mute." + alex.getUniqueId()));
		assertTrue(as(steve, "/mute Alex").contains("This player is yet muted"));
		assertTrue(as(alex, "hi").contains("You are muted!"));
		assertFalse(steve.received.contains("Alex » hi"));
		assertTrue(as(steve, "/unmute Alex").contains("You have unmuted Alex"));
		as(alex, "hi");
		assertTrue(steve.received.contains("Alex » hi"));
		restart();
		steve = join("Steve");
		as(join("Alex"), "back");
		// After the unmute and a restart Alex can still talk, so the unmute was saved too.
		assertTrue(steve.received.contains("Alex » back"));
	}

	@Test
	void muteCommandsCheckNodeTargetAndState() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(alex, "/mute Steve").contains(NO_PERM));
		assertTrue(as(alex, "/tempmute Steve 1 m").contains(NO_PERM));
		assertTrue(as(steve, "/mute Nobody").contains("This player is offline"));
		assertTrue(as(steve, "/tempmute Nobody 1 m").contains("This player is offline"));
		// A temp-mute without a unit is caught as too few arguments, before the unit is checked.
		assertTrue(as(steve, "/tempmute Alex 1").contains("Insufficient arguments"));
		// Unmuting someone who is not muted gets its own reply.
		assertTrue(as(steve, "/unmute Alex").contains("The player isn't muted"));
	}

	@Test
	void tempMuteShowsTimeLeftUnmutesAndExpires() throws Exception {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/tempmute Alex 1 x").contains("Unit or time not valid"));
		assertTrue(as(steve, "/tempmute Alex 1 m spam").contains("The player Alex has been muted by Steve for "));
		assertTrue(as(alex, "hi").contains("You're muted for others: 5"));
		assertFalse(steve.received.contains("Alex » hi"));
		assertTrue(as(steve, "/unmute Alex").contains("The player Alex is now un-muted."));
		as(alex, "hi");
		assertTrue(steve.received.contains("Alex » hi"));

		as(steve, "/tempmute Alex 1 m");
		server.shutdown();
		YamlConfiguration b = yml("bans.yml");
		// The stored end of the temp-mute becomes 1, long before now, and the file is saved while
		// the server is down.
		b.set("tempmute." + alex.getUniqueId(), 1L);
		b.save(data("bans.yml"));
		start();
		steve = join("Steve");
		as(join("Alex"), "free");
		// After the restart the expired temp-mute read from disk no longer blocks chat.
		assertTrue(steve.received.contains("Alex » free"));
	}
}
