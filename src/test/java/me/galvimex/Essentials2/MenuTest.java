/*
 * Covers commands that change game mode, names, prefixes, chat colour, helmets and heads, open
 * other inventories, and hide players, checking both the replies and the changed player state.
 * Menus are opened by a command and driven with server.click on slot numbers, so these tests
 * depend on each menu's slot layout. said captures chat after the plug-in's handlers have changed
 * it, and several tests restart the server to show that values stored in config files are applied
 * on the next join.
 */
package me.galvimex.Essentials2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Jobs 37-44: game mode and its menu, nick, prefix, chat colour and its menu, hat, skull, ender chest and invsee, vanish. */
class MenuTest extends ServerTest {
	/**
	 * Written by the listener registered in said on every chat event and read right after the chat
	 * call.
	 */
	private String line;

	/** The chat message as it leaves the plug-in's handlers, colour codes kept. */
	private String said(CraftPlayer p, String text) {
		// Each call registers one more listener; MONITOR runs after all other priorities, so it
		// sees the final message, and earlier listeners only write the same field.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.MONITOR)
			void on(AsyncPlayerChatEvent e) {
				line = e.getMessage();
			}
		}, server.getPluginManager().getPlugin("Essentials2"));
		server.chat(p, text);
		return line;
	}

	/**
	 * The most recent message sent to the player; it throws if the player has received none.
	 */
	private static String last(CraftPlayer p) {
		return p.received.get(p.received.size() - 1);
	}

	@Test
	void gamemodeSetsModeAndMenuSwordsAndCompassSetIt() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		assertTrue(as(s, "/gamemode creative").contains("Gamemode set to: CREATIVE"));
		assertEquals(GameMode.CREATIVE, s.getGameMode());
		// Changing one's own mode is also announced to other players.
		assertTrue(String.join("\n", a.received).contains("CREATIVE mode set to: Steve"));
		// gm works like gamemode, 2 is taken as adventure, and the mode is applied to the named
		// player, who is told who set it.
		as(s, "/gm 2 Alex");
		assertEquals(GameMode.ADVENTURE, a.getGameMode());
		assertTrue(String.join("\n", a.received).contains("Gamemode set to: ADVENTURE by Steve"));
		assertTrue(as(s, "/gamemode").contains("inventory \"» Gamemode GUI\""));
		// In the Gamemode menu slot 3 sets survival and slot 7 spectator, and the clicked item
		// stays in its slot.
		server.click(s, 3);
		assertEquals(GameMode.SURVIVAL, s.getGameMode());
		server.click(s, 7);
		assertEquals(GameMode.SPECTATOR, s.getGameMode());
		assertTrue(last(s).contains("Gamemode set to: Spectator"));
		assertNotNull(s.getOpenInventory().getItem(7));
	}

	@Test
	void gamemodeNodesFollowTheArgumentAndTarget() {
		CraftPlayer a = join("Alex");
		// Only the node for mode 1 is granted, so the menu and the creative name are refused while
		// /gm 1 for oneself works.
		a.addAttachment(null, "essentials2.gamemode.1", true);
		assertTrue(as(a, "/gamemode").contains("You don't have enough permissions."));
		assertTrue(as(a, "/gm creative").contains("You don't have enough permissions."));
		as(a, "/gm 1");
		assertEquals(GameMode.CREATIVE, a.getGameMode());
		// An unknown target is reported offline before permission for others is checked; an online
		// target is refused.
		assertTrue(as(a, "/gm 1 Nobody").contains("This player is offline!"));
		join("Steve");
		assertTrue(as(a, "/gm 1 Steve").contains("You don't have enough permissions."));
	}

	@Test
	void nickSetsNamesKeptForTheNextJoin() throws Exception {
		CraftPlayer s = op("Steve"), a = join("Alex");
		// & codes become § codes in the display name, while the reply shows the name without
		// colour.
		assertTrue(as(s, "/nick &bBob").contains("Your new name is: Bob"));
		assertEquals("§bBob", s.getDisplayName());
		as(s, "hi");
		// Chat lines are built as display name, » and the message.
		assertEquals("Bob » hi", last(a));
		// With two arguments the first names the player whose tab list name changes.
		assertTrue(as(s, "/nick Alex Ally").contains("You have changed the nick of: Alex to: Ally"));
		assertEquals("Ally", a.getPlayerListName());
		// After the restart the stored nick is applied to the tab list name on join, with its
		// colour kept.
		restart();
		s = op("Steve");
		assertEquals("§bBob", s.getPlayerListName());
		assertTrue(as(s, "/nick").contains("Your name is: Bob"));
		assertTrue(as(join("Alex"), "/nick Al").contains("You don't have enough permissions."));
		assertTrue(as(s, "/nick Nobody x").contains("This player is offline!"));
	}

	@Test
	void prefixShowsInChatAndTabList() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		// The prefix is shown with a trailing space before the name, in both the tab list and
		// chat.
		assertTrue(as(s, "/prefix &4[Admin]").endsWith("Your new prefix is: [Admin] "));
		assertEquals("[Admin] Steve", ChatColor.stripColor(s.getPlayerListName()));
		as(s, "hi");
		assertEquals("[Admin] Steve » hi", last(a));
		// remove clears the prefix, so chat goes back to the plain name.
		as(s, "/prefix remove");
		as(s, "yo");
		assertEquals("Steve » yo", last(a));
		// Naming a player sets that player's prefix and tells them.
		as(s, "/prefix Alex &2[Mod]");
		assertTrue(last(a).contains("Your new prefix is [Mod]"));
		as(a, "hey");
		assertEquals("[Mod] Alex » hey", last(s));
		// Three arguments match no form of the command.
		assertTrue(as(s, "/prefix a b c").contains("Invalid args!"));
	}

	@Test
	void prefixStaysBeforeANickAndNeedsItsNode() throws Exception {
		CraftPlayer s = op("Steve");
		as(s, "/prefix &4[Admin]");
		// A nick set after a prefix keeps the prefix in front, and this still holds after a
		// restart.
		as(s, "/nick Bob");
		assertEquals("[Admin] Bob", ChatColor.stripColor(s.getPlayerListName()));
		restart();
		assertEquals("[Admin] Bob", ChatColor.stripColor(join("Steve").getPlayerListName()));
		assertTrue(as(join("Alex"), "/prefix x").contains("You don't have enough permissions."));
	}

	@Test
	void chatcolorNamesAndMenuColourLaterChat() {
		CraftPlayer s = op("Steve");
		assertTrue(as(s, "/chatcolor red").contains("Chat color set to: RED"));
		// The colour is stored in config.yml under the player's UUID as an & code and is applied
		// as a § code to each later message.
		assertEquals("&c", yml("config.yml").getString("uuid." + s.getUniqueId() + ".chatcolor"));
		assertEquals("§chi", said(s, "hi"));
		assertTrue(as(s, "/chatcolor").contains("inventory \"» ChatColor\""));
		// In the ChatColor menu slot 1 selects yellow, and the clicked item stays in place.
		server.click(s, 1);
		assertTrue(last(s).contains("Chat color set to: YELLOW"));
		assertEquals("§eyo", said(s, "yo"));
		assertNotNull(s.getOpenInventory().getItem(1));
		assertTrue(as(s, "/chatcolor list").contains("darkblue, darkgreen"));
		// A colour name the command does not know is rejected.
		assertTrue(as(s, "/chatcolor mauve").contains("Invalid args!"));
	}

	@Test
	void chatcolorStylesResetAndNode() {
		CraftPlayer s = op("Steve");
		as(s, "/chatcolor");
		// Slot 10 sets bold; slot 16 then gives reset alone, so a menu choice replaces the earlier
		// one rather than adding to it.
		server.click(s, 10);
		assertEquals("§lhi", said(s, "hi"));
		server.click(s, 16);
		assertEquals("§rhi", said(s, "hi"));
		assertTrue(as(join("Alex"), "/chatcolor red").contains("You don't have enough permissions."));
	}

	@Test
	void hatIsWornAndLockedUntilOff() {
		CraftPlayer s = op("Steve");
		s.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		s.setItemInHand(new ItemStack(Material.GLASS));
		// With no argument the held item becomes the helmet and the old helmet goes to the hand.
		as(s, "/hat");
		assertEquals(Material.GLASS, s.getInventory().getHelmet().getType());
		assertEquals(Material.IRON_HELMET, s.getItemInHand().getType());
		// Slot 39 is the helmet slot of the player inventory; clicking it while a hat is worn
		// leaves the hat in place.
		server.click(s, 39);
		assertNotNull(s.getInventory().getHelmet());
		// off removes the hat without putting it back in the inventory.
		as(s, "/hat off");
		assertNull(s.getInventory().getHelmet());
		assertTrue(as(s, "/hat stone").contains("Have fun with your new hat: stone"));
		assertEquals(Material.STONE, s.getInventory().getHelmet().getType());
		// A new named hat replaces the earlier hat, which does not go back to the inventory.
		as(s, "/hat dirt");
		assertFalse(s.getInventory().contains(new ItemStack(Material.STONE)));
		// stone matched STONE, so names ignore case, and an unknown name is reported.
		assertTrue(as(s, "/hat dirtt").contains("Unable to find block: dirtt"));
		s.getInventory().addItem(new ItemStack(Material.DIRT));
		// clear empties both the inventory and the helmet slot.
		assertTrue(as(s, "/clear").contains("Your inventory has been cleared."));
		assertNull(s.getInventory().getItem(0));
		assertNull(s.getInventory().getHelmet());
	}

	@Test
	void hatLockLiftsAfterOffAndNodesChecked() {
		CraftPlayer s = op("Steve");
		as(s, "/hat stone");
		as(s, "/hat off");
		s.getInventory().setHelmet(new ItemStack(Material.DIRT));
		// After /hat off the lock is gone: a click on slot 39 takes an ordinary helmet off, and
		// config.yml has no hat entry left for Steve.
		server.click(s, 39);
		assertNull(s.getInventory().getHelmet());
		assertFalse(yml("config.yml").contains("hat.Steve"));
		s.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		// Unlike a replaced hat, an ordinary helmet under a new hat is moved into the inventory.
		as(s, "/hat stone");
		assertTrue(s.getInventory().contains(new ItemStack(Material.IRON_HELMET)));
		CraftPlayer a = join("Alex");
		assertTrue(as(a, "/hat").contains("You don't have enough permissions."));
		assertTrue(as(a, "/hat stone").contains("You don't have enough permissions."));
		assertNull(a.getInventory().getHelmet());
		assertTrue(as(a, "/clear").contains("You don't have enough permissions."));
	}

	@Test
	void skullGivesThatPlayersHead() {
		CraftPlayer s = op("Steve");
		assertTrue(as(s, "/skull Notch").contains("You have received the head of: Notch"));
		ItemStack h = s.getInventory().getItem(0);
		assertEquals(Material.SKULL_ITEM, h.getType());
		// Durability 3 selects the player-head form of SKULL_ITEM, and the owner in its meta sets
		// whose head it shows.
		assertEquals(3, h.getDurability());
		assertEquals("Notch", ((SkullMeta) h.getItemMeta()).getOwner());
		assertTrue(as(s, "/skull").contains("Insufficient arguments!"));
		assertTrue(as(join("Alex"), "/skull Notch").contains("You don't have enough permissions."));
	}

	@Test
	void enderchestAndInvseeOpenTheirInventories() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		assertTrue(as(s, "/enderchest").contains("You have opened your enderchest"));
		// assertSame requires the very inventory object of that player, so changes made in the
		// opened view reach that player.
		assertSame(s.getEnderChest(), s.getOpenInventory());
		assertTrue(as(s, "/enderchest Alex").contains("You have opened the enderchest of Alex !"));
		assertSame(a.getEnderChest(), s.getOpenInventory());
		assertTrue(as(s, "/invsee Alex").contains("You have opened the inventory of: Alex"));
		assertSame(a.getInventory(), s.getOpenInventory());
	}

	@Test
	void enderchestAndInvseeNodesAndOfflineTargets() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		// Unknown targets are reported offline by both commands.
		assertTrue(as(s, "/invsee Nobody").contains("This player is offline!"));
		assertTrue(as(s, "/enderchest Nobody").contains("This player is offline!"));
		assertTrue(as(a, "/invsee Steve").contains("You don't have enough permissions."));
		// essentials2.enderchest opens only one's own chest; essentials2.enderchest.other is
		// needed to open another player's.
		a.addAttachment(null, "essentials2.enderchest", true);
		as(a, "/enderchest");
		assertSame(a.getEnderChest(), a.getOpenInventory());
		assertTrue(as(a, "/enderchest Steve").contains("You don't have enough permissions."));
		a.addAttachment(null, "essentials2.enderchest.other", true);
		as(a, "/enderchest Steve");
		assertSame(s.getEnderChest(), a.getOpenInventory());
	}

	@Test
	void vanishHidesSilencesAndShields() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		assertTrue(as(s, "/vanish").contains("Now you are in VANISH!"));
		// Vanishing sends others a left the game line and hides the player from them.
		assertEquals("Steve left the game", last(a));
		assertFalse(a.canSee(s));
		// The vanished player also becomes invulnerable and gets the invisibility effect.
		assertTrue(s.isInvulnerable() && s.hasPotionEffect(PotionEffectType.INVISIBILITY));
		CraftPlayer b = op("Bob");
		// A player who joins later, even an op, cannot see someone already vanished.
		assertFalse(b.canSee(s));
		// Once Bob vanishes as well, name completion for Alex drops both Steve and Bob.
		as(b, "/vanish");
		List<String> names = new ArrayList<String>(Arrays.asList("Bob", "Steve", "Alex"));
		server.getPluginManager().callEvent(new PlayerChatTabCompleteEvent(a, names));
		assertEquals(Arrays.asList("Alex"), names);
		PlayerPickupItemEvent pick = new PlayerPickupItemEvent(s, new ItemStack(Material.DIRT));
		EntityTargetLivingEntityEvent aim = new EntityTargetLivingEntityEvent(null, s);
		// Item pickups and mob targeting are cancelled for vanished players.
		server.getPluginManager().callEvent(pick);
		server.getPluginManager().callEvent(aim);
		assertTrue(pick.isCancelled() && aim.isCancelled());
		// Teleports treat a vanished player as offline.
		assertTrue(as(b, "/tp Steve").contains("This player is offline!"));
		server.quit(s);
		// A vanished player's quit sends no [-] line.
		assertFalse(a.received.contains("[-] Steve"));
	}

	@Test
	void vanishToggleBackAndOnOthers() {
		CraftPlayer s = op("Steve"), a = join("Alex");
		// Vanishing another player hides them from the sender and tells them; a second call undoes
		// it and removes the invulnerability, the invisibility and the pickup block.
		as(s, "/vanish Alex");
		assertFalse(s.canSee(a));
		assertTrue(last(a).contains("Now you are in VANISH!"));
		as(s, "/vanish Alex");
		assertTrue(s.canSee(a) && !a.isInvulnerable() && !a.hasPotionEffect(PotionEffectType.INVISIBILITY));
		PlayerPickupItemEvent pick = new PlayerPickupItemEvent(a, new ItemStack(Material.DIRT));
		server.getPluginManager().callEvent(pick);
		assertFalse(pick.isCancelled());
		assertTrue(as(s, "/vanish Nobody").contains("This player is offline!"));
		assertTrue(as(a, "/vanish").contains("You don't have enough permissions."));
		// Once visible again, a quit shows the normal [-] line.
		server.quit(a);
		assertTrue(s.received.contains("[-] Alex"));
	}
}
