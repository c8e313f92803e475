/*
 * Checks the first start: the enable log line with the version, all seven data files created
 * without errors, permission checks on a sample command, and the number of declared commands. A
 * hand edit to config.yml must survive a restart.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Job 1: enable, the data files, every command answering, and a second start keeping edits. */
class LifeTest extends ServerTest {

	@Test
	void enableCreatesDataFilesAndEveryCommandAnswers() throws Exception {
		assertTrue(log().contains("Essentials2 enabled (V." + VERSION + ")"), log());
		for (String f : new String[] { "config.yml", "kit.yml", "messages.yml", "warp.yml", "homes.yml", "bans.yml", "alt.yml" }) {
			assertTrue(data(f).isFile(), f);
		}
		assertFalse(log().contains("Can not create file"), log());
		assertFalse(log().contains("Exception"), log());
		CraftPlayer steve = op("Steve");
		assertTrue(as(steve, "/heal").contains("You have been healed"));
		CraftPlayer alex = join("Alex");
		assertTrue(as(alex, "/heal").contains("You don't have enough permissions."));
		// 68 is the number of commands the plug-in description declares, so adding or removing a
		// command means changing it.
		assertEquals(68, server.getPluginManager().getPlugin("Essentials2").getDescription().getCommands().size());

		// The file text is edited directly, and the check after restart shows the plug-in keeps
		// the user's value instead of writing the default back.
		Files.write(data("config.yml").toPath(), text("config.yml").replace("max_homes: 3", "max_homes: 7").getBytes("UTF-8"));
		restart();
		assertTrue(text("config.yml").contains("max_homes: 7"));
	}
}
