/*
 * Checks behaviour that spans time or restarts: temp bans and mutes kept in bans.yml, the update
 * check at start and on operator joins, the timed broadcast cycle and the boss bar. Tests edit
 * config files or system properties and call restart so the plug-in reads them again. server.tick
 * advances game time for the broadcast timer, and awaitAsync waits for background tasks before
 * their messages are read.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

import standin.UpdateSite;

/** Jobs 2-5: restart keeping temp bans and mutes, update check, auto-broadcast, boss bar. */
class LifeJobsTest extends ServerTest {

	@Test
	void tempBanAndTempMuteOutlastRestart() throws Exception {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		join("Bob");
		as(steve, "/tempban Alex 1 h cheat");
		as(steve, "/tempmute Bob 1 h spam");
		restart();
		// The stored value is compared with currentTimeMillis, so it is the ban's end time in
		// milliseconds and must still lie in the future after the restart.
		assertTrue(yml("bans.yml").getLong("tempbans." + alex.getUniqueId()) > System.currentTimeMillis());
		assertTrue(join("Alex").received.toString().contains("You are temp-banned"));
		// The banned join is refused, so no player named Alex is online afterwards.
		assertNull(server.getPlayerExact("Alex"));
		steve = join("Steve");
		// A one hour mute is shown as 59 Minute(s) because the time already passed rounds the
		// remainder down, and the muted line must not reach Steve.
		assertTrue(as(join("Bob"), "hi").contains("You're muted for others: 59 Minute(s)"));
		assertFalse(steve.received.contains("Bob » hi"));
	}

	/** Waits for the plug-in's tasks that run off the server thread, as the update check on a join. */
	private static CraftPlayer awaitAsync(CraftPlayer p) throws InterruptedException {
		// Joins each thread whose name ends in async task for up to five seconds, so that messages
		// those tasks send exist before the assertions read them.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().endsWith(" async task")) {
				t.join(5000);
			}
		}
		return p;
	}

	@Test
	void updateCheckTellsConsoleAndOps() throws Exception {
		// On the first start the site version gives no update, and an op joining gets no update
		// message.
		assertTrue(server.console.toString().contains("No update was found"));
		assertFalse(awaitAsync(op("Steve")).received.toString().contains("update"));
		// A site version of 2.0 makes the next start announce an update to the console and to ops
		// on join, but not to other players.
		UpdateSite.version = "2.0";
		restart();
		assertTrue(server.console.toString().contains("There is an update!"));
		assertTrue(awaitAsync(op("Steve")).received.toString().contains("There is an update!"));
		assertFalse(awaitAsync(join("Alex")).received.toString().contains("update"));
		// The proxy is pointed at a port that was opened and then closed, so connections are
		// refused; the check must log a failure and the plug-in must still enable. The old port is
		// put back in finally.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + s.getLocalPort());
		}
		try {
			restart();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertTrue(log().contains("Failed to check for Updates"));
		assertTrue(server.console.toString().contains("Essentials2 enabled"));
		// A site that takes the connection and never answers holds up no join.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + silent.getLocalPort());
			// The op join must finish within five seconds even while the connection hangs, so the
			// join is not held up by the check.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> op("Bob"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	void updateCheckIgnoresLettersAndSpacesOfSiteVersion() throws Exception {
		// Letters and the trailing word are dropped from the site version before comparing, so v
		// followed by the plug-in's own version and beta counts as equal.
		UpdateSite.version = "v" + VERSION + " beta";
		restart();
		assertTrue(server.console.toString().contains("No update was found"));
	}

	@Test
	void broadcastEveryTimerMinutesWrapsRound() {
		CraftPlayer alex = join("Alex");
		int n = alex.received.size();
		// 5 * 60 * 20 - 1 ticks is one tick short of five minutes at 20 ticks a second, so nothing
		// has been broadcast yet.
		server.tick(5 * 60 * 20 - 1);
		assertEquals(n, alex.received.size());
		for (String m : new String[] { "Welcome to the server!", "Type /kits to see the kits.", "Be kind in chat.", "Welcome to the server!" }) {
			// The first message comes one tick later, at five minutes; each later one needs
			// another 6000 ticks, and the fourth repeats the first, so the list wraps round.
			server.tick(n == alex.received.size() ? 1 : 6000);
			assertEquals(m, alex.received.get(alex.received.size() - 1));
		}
		assertEquals(n + 4, alex.received.size());
	}

	@Test
	void emptyBroadcastListSendsNothing() throws Exception {
		// An empty messages list must send nothing over three full intervals.
		YamlConfiguration c = yml("config.yml");
		c.set("messages", new ArrayList<String>());
		c.save(data("config.yml"));
		restart();
		CraftPlayer alex = join("Alex");
		int n = alex.received.size();
		server.tick(3 * 6000);
		assertEquals(n, alex.received.size());
	}

	@Test
	void bossBarForOnlineAndLaterJoinersUntilToggled() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(alex, "/bossbar on").contains("You don't have enough permissions"));
		assertTrue(as(steve, "/bossbar").contains("Insufficient arguments"));
		// Alex, without the node, is refused, and a bossbar command without arguments does
		// nothing, so no bar is shown yet.
		assertNull(alex.bossBar);
		assertTrue(as(steve, "/bossbar on").contains("BossBar enabled"));
		assertTrue(alex.bossBar.contains("Welcome Alex"));
		// Players who join while the bar is on get it too; after toggle, online players lose it
		// with a message and later joiners get none.
		assertTrue(join("Bob").bossBar.contains("Welcome Bob"));
		assertTrue(as(steve, "/bossbar toggle").contains("BossBar removed"));
		assertNull(alex.bossBar);
		assertTrue(alex.received.contains("bossbar removed"));
		assertNull(join("Carl").bossBar);
	}

	@Test
	void bossOnEnableShowsBarToJoinersAndDisableRemovesIt() throws Exception {
		YamlConfiguration c = yml("config.yml");
		// With BossOnEnable set, the bar is shown to joiners without any command, and shutting the
		// server down removes it from them.
		c.set("BossOnEnable", true);
		c.save(data("config.yml"));
		restart();
		CraftPlayer alex = join("Alex");
		assertTrue(alex.bossBar.contains("Welcome Alex"));
		server.shutdown();
		assertNull(alex.bossBar);
	}
}
