/*
 * Turns clicks in the shared punishment menu (the static punish inventory from Main) into actions
 * on a chosen target player: timed and permanent mutes and bans, freeze, burn, game-mode changes
 * and teleport. The click handler finds the target through Main.target and the reason through
 * plugin.msg, both keyed by the clicking player. Timed punishments go into the static maps held by
 * CommandMute and CommandBan, and permanent ones into the plugin.ban configuration, which save()
 * writes to plugin.banFile. Active punishments are shown by adding a Glow enchantment to the
 * matching menu item: the open handler adds it from current state, clicks toggle it, and the close
 * handler strips it, because every viewer shares the same item stacks.
 */
package me.galvimex.Essentials2.Listener;

import static me.galvimex.Essentials2.Command.CommandBan.getBanned10;
import static me.galvimex.Essentials2.Command.CommandBan.getBanned5;
import static me.galvimex.Essentials2.Command.CommandMute.getMuted;
import static me.galvimex.Essentials2.Command.CommandMute.getMuted10;
import static me.galvimex.Essentials2.Command.CommandMute.getMuted5;
import static me.galvimex.Essentials2.Core.Main.punish;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.galvimex.Essentials2.Command.BanUnit;
import me.galvimex.Essentials2.Command.CommandBan;
import me.galvimex.Essentials2.Command.CommandMute;
import me.galvimex.Essentials2.Command.Glow;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PunishListener implements Listener {
	/**
	 * Owning plugin, used to reach the ban configuration, the freeze and burn collections, the
	 * per-player reason map and the server for broadcasts.
	 */
	Main plugin;
	public PunishListener(Main plugin) {
		this.plugin = plugin;
	}
	/**
	 * Dispatches on the display name of the clicked item, compared without regard to case against
	 * a blue-coloured label. Most branches toggle: if the target already has that punishment it is
	 * lifted and the item loses its glow, otherwise it is applied and the item gains it. Menu
	 * slots used: 19 mute 10 minutes, 28 mute 5 hours, 37 permanent mute, 21 ban 10 minutes, 30
	 * ban 5 hours, 39 permanent ban, 32 freeze, 41 burn.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// The clicker is cast to Player. The menu is only meaningful for players, because the maps
		// read below are keyed by the clicking player.
		Player player = (Player) event.getWhoClicked();
		ItemStack clicked = event.getCurrentItem();
		Inventory inventory = event.getInventory();
		// Timestamp taken once at the start. The timed branches compare it with their freshly
		// computed end times.
		long now = System.currentTimeMillis();
		Glow glow = new Glow(34);
		// The menu is recognised by its title alone, so any inventory with the same name, ignoring
		// case, is handled as the punishment menu.
		if(inventory.getName().equalsIgnoreCase(punish.getName())) {
			// The reason is read before the empty-slot check, so it is fetched even for clicks
			// that do nothing. It is used as the stored or displayed reason for permanent mutes
			// and bans and in kick messages.
			String reason = plugin.msg.get(player).toString();
			// Cancelled at once so no item can be moved out of or into the menu, whatever branch
			// follows. This also covers the branches that return without cancelling again.
			event.setCancelled(true);
			// Clicks on empty slots, air or items without meta stop here, because every branch
			// below reads the item's display name.
			if (event == null || event.getCurrentItem() == null || clicked == null || event.getCurrentItem().getType() == Material.AIR || !event.getCurrentItem().hasItemMeta()) {
				event.setCancelled(true);
				return;
			}
			// The target is the player stored for this viewer in Main.target, normally set before
			// the menu is opened.
			Player target = Main.target.get(player).getPlayer();
			if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Mute 10 minutes")) {
				// End time is the current time plus ten minutes, as converted by BanUnit for the
				// unit "m". The same value is stored as the expiry in both mute maps.
				long endOfBan = System.currentTimeMillis() + BanUnit.getMillis("m", 10);
				long diff = endOfBan - now;
				// Unmutes when the target is already in the 10-minute mute map. The diff test
				// compares the new end time with the start-of-handler timestamp rather than with
				// the stored expiry.
				if(getMuted10().containsKey(target.getUniqueId().toString()) && diff > 0) {
					ItemStack item = punish.getItem(19);
					item.removeEnchantment(glow);
					// The target is removed from the general mute map as well as the 10-minute
					// map, so the mute is lifted completely, not only its 10-minute marker.
					getMuted10().remove(target.getUniqueId().toString());
					getMuted().remove(target.getUniqueId().toString());
					// Any persisted entries under the "muteten." and "tempmute." keys are set to 0
					// rather than removed, and the ban file is saved after each change.
					if(plugin.ban.contains("muteten." + target.getUniqueId().toString())) {
						plugin.ban.set("muteten." + target.getUniqueId(), 0);
						save();
					}
					if(plugin.ban.contains("tempmute." + target.getUniqueId().toString())) {
						plugin.ban.set("tempmute." + target.getUniqueId().toString(), 0);
						save();
					}
					// This saves the plugin's main config, which is separate from the ban file
					// written by save().
					plugin.saveConfig();
					plugin.getServer().broadcastMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The player " + ChatColor.RED
							+ target.getName() + ChatColor.GOLD + " has been unmuted by " + ChatColor.RED + player.getName());
					event.setCancelled(true);
					return;
				} else {
					// Applying the mute: the item in slot 19 gets the glow and the target is put
					// into both the 10-minute and general mute maps with the same expiry. Nothing
					// is written to the ban file on this path.
					ItemStack item = punish.getItem(19);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					CommandMute.setMuted10(target.getUniqueId().toString(), endOfBan);
					CommandMute.setMuted(target.getUniqueId().toString(), endOfBan);
					plugin.getServer().broadcastMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The player " + ChatColor.RED
							+ target.getName() + ChatColor.GOLD + " has been muted for 10 minutes by " + ChatColor.DARK_GREEN + player.getName());
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Mute 5 hours")) {
				// Same pattern as the 10-minute mute, but for five hours with unit "h", using the
				// 5-hour map and slot 28.
				long endOfBan = System.currentTimeMillis() + BanUnit.getMillis("h", 5);
				long diff = endOfBan - now;
				if(getMuted5().containsKey(target.getUniqueId().toString()) && diff > 0) {
					ItemStack item = punish.getItem(28);
					item.removeEnchantment(glow);
					getMuted5().remove(target.getUniqueId().toString());
					getMuted().remove(target.getUniqueId().toString());
					// On unmute the same "muteten." and "tempmute." keys are zeroed here too, so
					// lifting either timed mute clears both persisted markers. Unlike the
					// 10-minute path, the main config is not saved afterwards.
					if(plugin.ban.contains("muteten." + target.getUniqueId().toString())) {
						plugin.ban.set("muteten." + target.getUniqueId().toString(), 0);
						save();
					}
					if(plugin.ban.contains("tempmute." + target.getUniqueId().toString())) {
						plugin.ban.set("tempmute." + target.getUniqueId().toString(), 0);
						save();
					}
					plugin.getServer().broadcastMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The player " + ChatColor.RED
							+ target.getName() + ChatColor.GOLD + " has been unmuted by " + ChatColor.RED + player.getName());
					event.setCancelled(true);
					return;
				} else {
					ItemStack item = punish.getItem(28);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					CommandMute.setMuted5(target.getUniqueId().toString(), endOfBan);
					CommandMute.setMuted(target.getUniqueId().toString(), endOfBan);
					plugin.getServer().broadcastMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The player " + ChatColor.RED
							+ target.getName() + ChatColor.GOLD + " has been muted for 5 hours by " + ChatColor.DARK_GREEN + player.getName());
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Mute Permanent")) {
				// Permanent mute state lives only in the ban file under "mute.<uuid>", with the
				// reason as its value. Key presence decides whether this click mutes or unmutes.
				if(!plugin.ban.contains("mute." + target.getUniqueId().toString())) {
					plugin.ban.set("mute." + target.getUniqueId().toString(), reason);
					save();
					ItemStack item = punish.getItem(37);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					target.sendMessage(ChatColor.BLUE  + "Punishment »» " + ChatColor.DARK_RED + "You have been muted by " + ChatColor.GREEN + player.getName() +
							ChatColor.DARK_RED + " with reason: " + ChatColor.RESET + reason);
					player.sendMessage(ChatColor.BLUE  + "Punishment »» " +  ChatColor.GOLD + "You have muted " + ChatColor.RED +  target.getName());
					return;
				} else {
					// Setting a configuration path to null removes it, so the next click sees no
					// key and mutes again.
					plugin.ban.set("mute." + target.getUniqueId().toString(), null);
					save();
					ItemStack item = punish.getItem(37);
					item.removeEnchantment(glow);
					target.sendMessage(ChatColor.BLUE  + "Punishment »» " + ChatColor.DARK_RED + "You have been unmuted by " + ChatColor.GREEN + player.getName());
					player.sendMessage(ChatColor.BLUE  + "Punishment »» " + ChatColor.GOLD + "You have unmuted " + ChatColor.RED + target.getName());
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Ban 10 minutes")) {
				// Temporary-ban branch. The expiry is formatted with the pattern
				// hours:minutes:seconds day-month-year for the messages to the clicker and the
				// kicked player.
				long endOfBan = System.currentTimeMillis() + BanUnit.getMillis("m", 10);
				long diff = endOfBan - now;
				Date date = new Date(endOfBan);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
				// Unbans when the target is in the general banned map and is either not in the
				// 10-minute ban map or diff is positive. A target banned by any other timed ban is
				// therefore lifted by this button as well.
				if(CommandBan.getBanned().containsKey(target.getUniqueId().toString()) && (!CommandBan.getBanned10().containsKey(target.getUniqueId().toString()) || diff > 0)) {
					ItemStack item = punish.getItem(21);
					item.removeEnchantment(glow);
					// Only the general banned map entry is removed; the 10-minute map and the ban
					// file are not touched on this path.
					CommandBan.getBanned().remove(target.getUniqueId().toString());
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have unbanned " + ChatColor.RED
							+ target.getName());
					event.setCancelled(true);
					return;
				} else {
					ItemStack item = punish.getItem(21);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					// The ban goes into the general banned map through CommandBan.setBanned.
					// Kicking the target then disconnects them with the reason and expiry in the
					// kick screen.
					CommandBan.setBanned(target.getUniqueId().toString(), endOfBan);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have temp-banned " + ChatColor.RED
							+ target.getDisplayName() + ChatColor.GOLD + ". Expiration: " + ChatColor.GREEN + format.format(date));
					target.kickPlayer(ChatColor.DARK_RED + "You have been temp-banned!\n\n" + ChatColor.AQUA + "Reason: " + ChatColor.RESET
							+ reason + ChatColor.GOLD + "\n" + "Expiration: " + ChatColor.GREEN + format.format(date));
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Ban 5 hours")) {
				// Five-hour counterpart of the 10-minute ban, checking the 5-hour map and toggling
				// slot 30.
				long endOfBan = System.currentTimeMillis() + BanUnit.getMillis("h", 5);
				long diff = endOfBan - now;
				Date date = new Date(endOfBan);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
				if(CommandBan.getBanned().containsKey(target.getUniqueId().toString()) && (!CommandBan.getBanned5().containsKey(target.getUniqueId().toString()) || diff > 0)) {
					ItemStack item = punish.getItem(30);
					item.removeEnchantment(glow);
					CommandBan.getBanned().remove(target.getUniqueId().toString());
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have unbanned " + ChatColor.RED
							+ target.getName());
					event.setCancelled(true);
					return;
				} else {
					ItemStack item = punish.getItem(30);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					CommandBan.setBanned(target.getUniqueId().toString(), endOfBan);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have temp-banned " + ChatColor.RED
							+ target.getDisplayName() + ChatColor.GOLD + ". Expiration: " + ChatColor.GREEN + format.format(date));
					target.kickPlayer(ChatColor.DARK_RED + "You have been temp-banned!\n\n" + ChatColor.AQUA + "Reason: " + ChatColor.RESET
							+ reason + ChatColor.GOLD + "\n" + "Expiration: " + ChatColor.GREEN + format.format(date));
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Ban Permanent")) {
				// Permanent bans are stored as "bans.<uuid>" with the reason in the ban file. Key
				// presence decides the toggle, and the target is kicked when banned.
				if(!plugin.ban.contains("bans." + target.getUniqueId().toString())) {
					ItemStack item = punish.getItem(39);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					plugin.ban.set("bans." + target.getUniqueId().toString(), reason);
					save();
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have banned permanently " + ChatColor.RED
							+ target.getDisplayName());
					target.kickPlayer(ChatColor.DARK_RED + "You have been banned!\n\n" + ChatColor.GOLD + " Reason: " + ChatColor.RESET + reason);
					event.setCancelled(true);
					return;
				} else {
					// Clearing the key removes the permanent ban. copyDefaults(true) is set on the
					// configuration options before saving, so defaults present in the
					// configuration are included when the file is written.
					plugin.ban.set("bans." + target.getUniqueId().toString(), null);
					plugin.ban.options().copyDefaults(true);
					save();
					ItemStack item = punish.getItem(39);
					item.removeEnchantment(glow);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + "You have unbanned " + ChatColor.RED
							+ target.getDisplayName());
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "10 hours")) {
				// This button has no toggle and no menu slot highlight: each click sets a fresh
				// ten-hour entry in the banned map and kicks the target.
				long endOfBan = System.currentTimeMillis() + BanUnit.getMillis("h", 10);
				long diff = endOfBan - now;
				Date date = new Date(endOfBan);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
				CommandBan.setBanned(target.getUniqueId().toString(), endOfBan);
					target.kickPlayer(ChatColor.DARK_RED + "You have been temp-banned!\n\n" + ChatColor.AQUA + "Reason: " + ChatColor.RESET
							+ reason + ChatColor.GOLD + "\n" + "Expiration: " + ChatColor.GREEN + format.format(date));
					event.setCancelled(true);
					return;
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Freeze")) {
				// plugin.freeze holds Player objects, so membership depends on the collection's
				// equality for players. Freezing only records the target here; this handler
				// applies no movement effect itself.
				if(!plugin.freeze.contains(target)) {
					ItemStack item = punish.getItem(32);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					plugin.freeze.add(target);
					player.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GREEN + "You have freezed " + ChatColor.AQUA + target.getName() + ChatColor.GREEN + " !");
					target.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "You have been freezed by: " + ChatColor.RED + player.getName());
					event.setCancelled(true);
					return;
				} else {
					ItemStack item = punish.getItem(32);
					item.removeEnchantment(glow);
					plugin.freeze.remove(target);
					player.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GREEN + "You have unfrozen " + ChatColor.AQUA + target.getName() + ChatColor.GREEN + " !");
					target.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "You have been unfrozen!");
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Burn")) {
				// Burn adds the target to plugin.burn and sets 999999 fire ticks. At 20 ticks per
				// second that is roughly 13.9 hours of burning. Removing the burn sets the ticks
				// back to 0.
				if(!plugin.burn.contains(target)) {
					ItemStack item = punish.getItem(41);
					ItemMeta meta = item.getItemMeta();
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
					target.setFireTicks(999999);
					plugin.burn.add(target);
					player.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "You have burned " + ChatColor.RED + target.getName());
					target.sendMessage(ChatColor.DARK_BLUE + "Punishment »»" + ChatColor.GOLD + "The player " + ChatColor.RED + player.getName() +  ChatColor.GOLD + " has burned you!");
					event.setCancelled(true);
					return;
				} else {
					ItemStack item = punish.getItem(41);
					item.removeEnchantment(glow);
					plugin.burn.remove(target);
					target.setFireTicks(0);
					player.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The fire of the player " + ChatColor.RED + target.getName() + ChatColor.GOLD + " has been extinguished  ");
					target.sendMessage(ChatColor.DARK_BLUE + "Punishment »» " + ChatColor.GOLD + "The fire was extinguished by the player: " + ChatColor.RED + player.getName());
					event.setCancelled(true);
					return;
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Creative")) {
				// The game-mode buttons change the target's mode only when it differs and
				// otherwise just tell the clicker. They do not return early, so control reaches
				// the final cancel below.
				if(target.getGameMode() != GameMode.CREATIVE) {
					target.setGameMode(GameMode.CREATIVE);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GREEN + "You have setted the gamemode of player " + ChatColor.RED + target.getName() + ChatColor.GREEN + " to creative");
					target.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + " Gamemode set to creative by " + ChatColor.RED + player.getName());
				} else {
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.DARK_RED + "The player is yet in GameMode Creative!");
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Survival")) {
				if(target.getGameMode() != GameMode.SURVIVAL) {
					target.setGameMode(GameMode.SURVIVAL);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GREEN + "You have setted the gamemode of player " + ChatColor.RED + target.getName() + ChatColor.GREEN + " to survival");
					target.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + " Gamemode set to survival by " + ChatColor.RED + player.getName());
				} else {
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.DARK_RED + "The player is yet in GameMode Survival!");
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Spectator")) {
				if(target.getGameMode() != GameMode.SPECTATOR) {
					target.setGameMode(GameMode.SPECTATOR);
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GREEN + "You have setted the gamemode of player " + ChatColor.RED + target.getName() + ChatColor.GREEN + " to spectator");
					target.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GOLD + " Gamemode set to spectator by " + ChatColor.RED + player.getName());
				} else {
					player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.DARK_RED + "The player is yet in GameMode Spectator!");
				}
			} else if(clicked.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.BLUE + "Teleport to")) {
				// Moves the clicker, not the target, to the target's current location.
				player.sendMessage(ChatColor.BLUE + "Punishment »» " + ChatColor.GREEN + "You have been teleported to " + ChatColor.RED + target.getName());
				player.teleport(target.getLocation());
			} else {
				// Clicks on items with any other label do nothing beyond cancelling.
				event.setCancelled(true);
			}
			// The non-returning branches (game modes, teleport, unknown labels) end here, with the
			// event cancelled.
			event.setCancelled(true);
		}
	}
	/**
	 * Re-applies the glow to each slot whose punishment is currently active for the viewer's
	 * target. It runs on every open, because the close handler strips all highlights. Timed
	 * punishments count as active only while their stored expiry is still in the future. For
	 * example, an expiry 120000 ms ahead gives diff 120000 > 0 and the slot glows, while a past
	 * expiry gives a negative diff and no glow.
	 */
	@EventHandler 
	public void onInventoryOpen(InventoryOpenEvent e) {
		long now = System.currentTimeMillis();
		if(e.getInventory().getName().equalsIgnoreCase(punish.getName())) {
			// Same target lookup as the click handler, keyed by the player opening the menu.
			Player target = Main.target.get(e.getPlayer()).getPlayer();
			if(getMuted10().containsKey(target.getUniqueId().toString())) {
				long endOfBan = getMuted10().get(target.getUniqueId().toString());
				long diff = endOfBan - now;
				if(diff > 0) {
					// The remaining milliseconds are printed to standard output each time the menu
					// opens with an active 10-minute mute; the 5-hour block below does the same.
					System.out.println(diff);
					ItemStack item = punish.getItem(19);
					ItemMeta meta = item.getItemMeta();
					Glow glow = new Glow(34);
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
				}
			}
			if(getMuted5().containsKey(target.getUniqueId().toString())) {
				long endOfBan = getMuted5().get(target.getUniqueId().toString());
				long diff = endOfBan - now;
				if(diff > 0) {
					System.out.println(diff);
					ItemStack item = punish.getItem(28);
					ItemMeta meta = item.getItemMeta();
					Glow glow = new Glow(34);
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
				}
			}
			// Permanent ban and permanent mute are read from key presence in the ban file, with no
			// expiry check.
			if(plugin.ban.contains("bans." + target.getUniqueId().toString())) {
				ItemStack item = punish.getItem(39);
				ItemMeta meta = item.getItemMeta();
				Glow glow = new Glow(34);
				meta.addEnchant(glow, 1, true);
				item.setItemMeta(meta);
			}
			if(plugin.ban.contains("mute." + target.getUniqueId().toString())) {
				ItemStack item = punish.getItem(37);
				ItemMeta meta = item.getItemMeta();
				Glow glow = new Glow(34);
				meta.addEnchant(glow, 1, true);
				item.setItemMeta(meta);
			}
			// Timed bans are read from the 5-hour and 10-minute ban maps, not from the general
			// banned map that the click handler changes. So a ban made through this menu lights
			// its slot only if those maps were filled elsewhere.
			if(getBanned5().containsKey(target.getUniqueId().toString())) {
				long endOfBan = getBanned5().get(target.getUniqueId().toString());
				long diff = endOfBan - now;
				if(diff > 0) {
					ItemStack item = punish.getItem(30);
					ItemMeta meta = item.getItemMeta();
					Glow glow = new Glow(34);
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
				}
			}
			if(getBanned10().containsKey(target.getUniqueId().toString())) {
				long endOfBan = getBanned10().get(target.getUniqueId().toString());
				long diff = endOfBan - now;
				if(diff > 0) {
					ItemStack item = punish.getItem(21);
					ItemMeta meta = item.getItemMeta();
					Glow glow = new Glow(34);
					meta.addEnchant(glow, 1, true);
					item.setItemMeta(meta);
				}
			}
			// Freeze and burn highlights follow membership in the plugin's player collections.
			if(plugin.freeze.contains(target)) {
				ItemStack item = punish.getItem(32);
				ItemMeta meta = item.getItemMeta();
				Glow glow = new Glow(34);
				meta.addEnchant(glow, 1, true);
				item.setItemMeta(meta);
			}
			if(plugin.burn.contains(target)) {
				ItemStack item = punish.getItem(41);
				ItemMeta meta = item.getItemMeta();
				Glow glow = new Glow(34);
				meta.addEnchant(glow, 1, true);
				item.setItemMeta(meta);
			}
		}
	}
	/**
	 * Strips the glow from thirteen fixed slots whenever the menu closes, so the next viewer
	 * starts from a clean menu and sees only their own target's state. This list also covers slots
	 * 23, 43, 34, 25 and 16, which the click handler never highlights.
	 */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		if(e.getInventory().getName().equalsIgnoreCase(punish.getName())) {
			Glow glow = new Glow(34);
			punish.getItem(19).removeEnchantment(glow);
			punish.getItem(28).removeEnchantment(glow);
			punish.getItem(37).removeEnchantment(glow);
			punish.getItem(21).removeEnchantment(glow);
			punish.getItem(30).removeEnchantment(glow);
			punish.getItem(39).removeEnchantment(glow);
			punish.getItem(23).removeEnchantment(glow);
			punish.getItem(32).removeEnchantment(glow);
			punish.getItem(41).removeEnchantment(glow);
			punish.getItem(43).removeEnchantment(glow);
			punish.getItem(34).removeEnchantment(glow);
			punish.getItem(25).removeEnchantment(glow);
			punish.getItem(16).removeEnchantment(glow);
		}
	}
	/**
	 * Writes the in-memory ban configuration to plugin.banFile. An IOException is printed and
	 * swallowed, so callers go on as if the save had worked, and the change stays only in memory
	 * until a later save succeeds.
	 */
	public void save() {
		try {
			plugin.ban.save(plugin.banFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
