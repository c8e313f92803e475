/*
 * Lists banned players, either as chat lines (no arguments) or, for "gui" from a player, as a
 * 54-slot chest of player heads. Both paths build the same name-to-expiry map. Each UUID under the
 * ban file's "bans" section gets "Never", then each temp-ban entry gets its end time formatted as
 * HH:mm:ss dd-MM-yyyy, so a player in both shows the temp date. Entries are shown whatever their
 * end time, in HashMap order.
 */
package me.galvimex.Essentials2.Command;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CommandBanList implements CommandExecutor {
	private final Main plugin;
	public CommandBanList(Main plugin) {
		this.plugin = plugin;
	}
	MyAPI api=new MyAPI();

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		String prefix = Message.TITLE.toString();

		if(args.length == 1){
			if(args[0].equalsIgnoreCase("gui")){
				if(s instanceof Player){

					Inventory inv = Bukkit.createInventory(null, 54, "» Ban List");

					HashMap<String, String> list=new HashMap<String, String>();

					// getConfigurationSection is null when no "bans" section exists. Each key must
					// be a valid UUID string, or UUID.fromString throws IllegalArgumentException.
					if(plugin.ban.getConfigurationSection("bans") != null){
						for(String key : plugin.ban.getConfigurationSection("bans").getKeys(false)) {
							OfflinePlayer p=Bukkit.getOfflinePlayer(UUID.fromString(key));
							list.put(p.getName(), "Never");
						}
					}
					for(String key : CommandBan.getBanned().keySet()){
						OfflinePlayer p=Bukkit.getOfflinePlayer(UUID.fromString(key));
						long endOfBan = CommandBan.getBanned().get(p.getUniqueId().toString());
						Date date = new Date(endOfBan);
						SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
						list.put(p.getName(), format.format(date));
					}

					for(String key : list.keySet()){
						// The map holds names rather than UUIDs, so each head looks the player up
						// again by name through the API.
						OfflinePlayer p=api.getPlayer(key);
						ItemStack item=getPlayerHead(p, ChatColor.RED + key, ChatColor.GOLD + "UUID: " + ChatColor.RESET + p.getUniqueId().toString(), ChatColor.GOLD + "Expiration: " + ChatColor.RED + list.get(key));
						// addItem fills the first free slot; once all 54 slots are taken, further
						// heads are not added.
						inv.addItem(item);

					}

					Player p=(Player)s;

					p.openInventory(inv);
					return true;

				}else{
					// A console sender asking for the GUI gets no reply.
					return true;
				}
			}else{
				s.sendMessage(prefix+Message.INVALID_ARGS);
			}
		}else if(args.length == 0){
			HashMap<String, String> list=new HashMap<String, String>();

			s.sendMessage(ChatColor.BLUE + "------------ Ban List -----------");

			if(plugin.ban.getConfigurationSection("bans") != null){
				for(String key : plugin.ban.getConfigurationSection("bans").getKeys(false)) {
					OfflinePlayer p=Bukkit.getOfflinePlayer(UUID.fromString(key));
					list.put(p.getName(), "Never");
				}
			}
			for(String key : CommandBan.getBanned().keySet()){
				OfflinePlayer p=Bukkit.getOfflinePlayer(UUID.fromString(key));
				long endOfBan = CommandBan.getBanned().get(p.getUniqueId().toString());
				Date date = new Date(endOfBan);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
				list.put(p.getName(), format.format(date));
			}

			for(String key : list.keySet()){
				s.sendMessage(ChatColor.AQUA + key);
				s.sendMessage(ChatColor.RED + "Expiration: "+list.get(key));
				s.sendMessage(ChatColor.BLUE + "-------------------------------------");
			}
			return true;
		}

		// Two or more arguments fall through here without any reply.
		return true;
	}
	private static ItemStack getPlayerHead(OfflinePlayer player, String displayName, String... lore){

		List<String> convertedLore = Arrays.asList(lore);

		// Legacy skull item whose data value is the PLAYER skull type's ordinal, making it a
		// player head; the owner is set by name.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(player.getName());
		meta.setDisplayName(displayName);
		meta.setLore(convertedLore);

		skull.setItemMeta(meta);

		return skull;

	}
}
