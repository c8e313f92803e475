/*
 * Runs the plug-in's player commands, with a fresh server and empty data folder for each test. op
 * makes an operator and join makes a player with no extra nodes. as types a line and returns only
 * what that player was shown meanwhile. Assertions then read player state, other players' received
 * lists for notices, and console for what a non-player sender gets.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.junit.jupiter.api.Test;

/** Jobs 29-36: afk, back, fly, god, heal, maxhealth, speed and xp. */
class PlayerTest extends ServerTest {
	/**
	 * Replies are checked with contains, so these texts must keep the plug-in's exact wording.
	 */
	private static final String NO = "You don't have enough permissions.", OFF = "This player is offline!";

	@Test
	void afkIsBroadcastAndInvulnerableUntilAMove() {
		// Alex is a plain player, so his received list holds only what the plug-in sends to
		// others.
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		as(steve, "/afk");
		assertTrue(alex.received.contains("* Steve is now AFK."));
		assertTrue(steve.isInvulnerable());
		// AFK ends on a move rather than on a second /afk, and invulnerability ends with it.
		server.move(steve, 1, 64, 0);
		assertTrue(alex.received.contains("* Steve is no longer AFK."));
		assertFalse(steve.isInvulnerable());
	}

	@Test
	void backReturnsToWhereTheLastTeleportStarted() {
		CraftPlayer steve = op("Steve");
		assertTrue(as(steve, "/back").contains("You don't have a previous location."));
		server.move(steve, 3, 64, 3);
		// The teleport starts at x = 3, so /back must land there and not at the target 50.
		steve.teleport(new Location(steve.getWorld(), 50, 70, 50));
		assertTrue(as(steve, "/back").contains("You have been teleported to your last location."));
		assertEquals(3, steve.getLocation().getX());
	}

	@Test
	void flyTogglesFlightForSelfOrAnother() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/fly").contains("Fly enabled"));
		assertTrue(steve.getAllowFlight());
		assertTrue(as(steve, "/fly").contains("Fly disabled"));
		assertFalse(steve.getAllowFlight());
		// With a name only Alex's flag changes, and an unknown name gets OFF.
		assertTrue(as(steve, "/fly Alex").contains("Fly mode enabled to: Alex"));
		assertTrue(alex.getAllowFlight());
		assertTrue(as(steve, "/fly Nobody").contains(OFF));
	}

	@Test
	void godMakesInvulnerableHealsAndCancelsHungerUntilToggledOff() {
		CraftPlayer steve = op("Steve");
		// Health 5 and food 3 start below the maximum 20, so the refill is visible.
		steve.setHealth(5);
		steve.setFoodLevel(3);
		assertTrue(as(steve, "/god").contains("God mode enabled"));
		// God mode also grants flight, and switching it off later removes both.
		assertTrue(steve.isInvulnerable() && steve.getAllowFlight());
		assertEquals(20, steve.getHealth());
		assertEquals(20, steve.getFoodLevel());
		// Hunger is simulated by firing the event directly, and the plug-in's listener must cancel
		// it while god mode is on.
		FoodLevelChangeEvent hunger = new FoodLevelChangeEvent(steve, 19);
		server.getPluginManager().callEvent(hunger);
		assertTrue(hunger.isCancelled());
		assertTrue(as(steve, "/god").contains("God mode disabled"));
		assertFalse(steve.isInvulnerable() || steve.getAllowFlight());
		// A new event is needed because the first one stays cancelled.
		hunger = new FoodLevelChangeEvent(steve, 19);
		server.getPluginManager().callEvent(hunger);
		assertFalse(hunger.isCancelled());
	}

	@Test
	void healRefillsHealthAndFoodOfSelfOrAnother() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		alex.setHealth(3);
		alex.setFoodLevel(1);
		assertTrue(as(steve, "/heal Alex").contains("You have healed Alex"));
		assertEquals(20, alex.getHealth());
		assertEquals(20, alex.getFoodLevel());
		// Joining the lines allows a part-line match, unlike received.contains, which needs a
		// whole line.
		assertTrue(String.join("\n", alex.received).contains("The player Steve have healed you."));
		assertTrue(as(steve, "/heal Nobody").contains(OFF));
	}

	@Test
	void maxhealthSetsEveryoneAndJoinersAndResetRestoresTheSender() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/maxhealth set lots").contains("Invalid args!"));
		assertEquals(20, alex.getMaxHealth());
		// set applies to every online player, not only the sender, and fills current health up to
		// the new maximum.
		assertTrue(as(steve, "/maxhealth set 30").contains("Your health is now: 30"));
		assertEquals(30, alex.getMaxHealth());
		assertEquals(30, alex.getHealth());
		// A later joiner also gets 30, so the value is kept and applied on join.
		assertEquals(30, join("Bob").getMaxHealth());
		// reset restores only the sender, and Alex keeps 30.
		assertTrue(as(steve, "/maxhealth reset").contains("Your health has been resetted"));
		assertEquals(20, steve.getMaxHealth());
		assertEquals(30, alex.getMaxHealth());
	}

	@Test
	void speedSetsWalkOrFlySpeedInTenths() {
		CraftPlayer steve = op("Steve");
		// 11 is refused and leaves the default walk speed of 0.2.
		assertTrue(as(steve, "/speed 11").contains("You entered too high / low number : 11"));
		assertEquals(0.2f, steve.getWalkSpeed());
		assertTrue(as(steve, "/speed 5").contains("Speed set to: 5"));
		assertEquals(0.5f, steve.getWalkSpeed());
		// While flying, the number sets fly speed instead: 3 gives 0.3, and walk speed stays 0.5.
		steve.setAllowFlight(true);
		steve.setFlying(true);
		as(steve, "/speed 3");
		assertEquals(0.3f, steve.getFlySpeed());
		assertEquals(0.5f, steve.getWalkSpeed());
	}

	@Test
	void xpGivesToSelfOrAnotherShowsInfoAndResets() {
		CraftPlayer steve = op("Steve"), alex = join("Alex");
		assertTrue(as(steve, "/xp give many").contains("Invalid args!"));
		// On the game's curve the first seven levels cost 7+9+…+19 = 91, so 100 xp is level 7, and
		// level 7 to 8 costs 2·7+7 = 21, the number the info line reports.
		assertTrue(as(steve, "/xp give 100").contains("You received 100 xp."));
		assertEquals(7, steve.getLevel());
		assertTrue(as(steve, "/xp info").contains("You have: 100 xp. Are missing 21 xp for next level."));
		as(steve, "/xp reset");
		assertEquals(0, steve.getLevel());
		assertEquals(0, steve.getExp());
		// A trailing name sends the xp to Alex instead of the sender.
		as(steve, "/xp give 5 Alex");
		assertEquals(5, alex.getTotalExperience());
		assertTrue(String.join("\n", alex.received).contains("You has been added 5 xp by: Steve"));
	}

	@Test
	void playerCommandsNeedTheirNodeAndAPlayerSender() {
		// Neither player is op, so each command in the list is refused.
		CraftPlayer alex = join("Alex");
		join("Steve");
		for (String c : new String[] { "/afk", "/back", "/fly", "/god", "/maxhealth reset", "/speed 2", "/xp info" }) {
			assertTrue(as(alex, c).contains(NO), c);
		}
		// essentials2.god alone allows /god only on oneself, and targeting Steve works once
		// essentials2.* is granted.
		alex.addAttachment(server.getPluginManager().getPlugin("Essentials2"), "essentials2.god", true);
		assertTrue(as(alex, "/god Steve").contains(NO));
		assertTrue(as(alex, "/god").contains("God mode enabled"));
		alex.addAttachment(server.getPluginManager().getPlugin("Essentials2"), "essentials2.*", true);
		assertTrue(as(alex, "/god Steve").contains("You have enabled god mode to: Steve"));
		// Console lines have no slash, and each of these commands needs a player sender.
		for (String c : new String[] { "afk", "fly", "god", "heal", "speed 2", "xp info" }) {
			assertTrue(console(c).contains("Only player can use this command!"), c);
		}
	}
}
