/*
 * Answers two lookups over the plugin's alt configuration, which stores each player under
 * players.<uuid> with an ips list and a name. altcheck resolves a name, then lists that player's
 * recorded IPs and every account sharing at least one of them. iplookup lists the accounts that
 * recorded one exact IP, through foundName.
 */
package me.galvimex.Essentials2.Command;

import java.util.ArrayList;
import java.util.List;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandAlt implements CommandExecutor {

	private final Main plugin;

	public CommandAlt(Main plugin) {
		this.plugin = plugin;
	}
MyAPI api =new MyAPI();

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		String prefix = Message.TITLE.toString();
		if (cmd.getName().equalsIgnoreCase("altcheck")) {
			if (api.Perm(s,"essentials2.altcheck")) {
				return true;
			}
			if (args.length == 0) {
				s.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				return true;
			}
			ArrayList<String> list = new ArrayList<>();
			// Bukkit's name lookup returns a player even for an unknown name; a UUID with no entry
			// then gives empty lists and an empty reply.
			OfflinePlayer p = api.getPlayer(args[0]);
			List<String> ip = new ArrayList<>();
			List<String> found = new ArrayList<>();
// Any exception, such as a missing "players" section, ends the reply with an error, printed on the
// console.
try {
	s.sendMessage(ChatColor.GOLD+"Displaying info for: "+ ChatColor.YELLOW+p.getName()+ChatColor.GOLD+". This can take some time...");
			// list and ip end up holding the same strings: list is printed, while ip is searched.
			for (int i = 0; i < plugin.alt.getStringList("players." + p.getUniqueId().toString()+".ips").size(); i++) {
				list.add(plugin.alt.getStringList("players." + p.getUniqueId().toString()+".ips").toArray()[i].toString());
			}
			for (String playerIp : plugin.alt.getStringList("players." + p.getUniqueId().toString()+".ips")){
				 ip.add(playerIp);
			 }
			// getKeys(true) also yields nested keys such as <uuid>.ips, whose lookups return empty
			// lists and add nothing. The player's own entry matches, so their own name is in the
			// result.
			for(String otherUUID : plugin.alt.getConfigurationSection("players").getKeys(true)){
				for(String otherIp : plugin.alt.getStringList("players." + otherUUID + ".ips")){
				if(ip.contains(otherIp)){
					found.add(plugin.alt.getString("players."+otherUUID+".name"));
					// each account is listed once, on its first shared IP
					break;
				}
				}
			}
				Thread.sleep(100L);
			s.sendMessage(ChatColor.RED + "He logged into this ip: "+ ChatColor.GOLD + list);
			s.sendMessage(ChatColor.RED + "With This Account: " + ChatColor.GOLD + found);
			

	return true;		
			
			} catch (Exception e) {
				System.out.println(e);
				s.sendMessage(prefix + ChatColor.DARK_RED + "Error! Check the console.");
				}
return true;
		}
		else if (cmd.getName().equalsIgnoreCase("iplookup")) {
			if (api.Perm(s, "essentials2.iplookup")) {
				return true;
			}
			if (args.length == 0) {
				s.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				return true;
			}
			s.sendMessage(prefix + ChatColor.GOLD+"Displaying all found users that use the IP: " + ChatColor.YELLOW + args[0]);
			// The names are printed in list form, such as [name1, name2], or [] when no account
			// used that IP.
			s.sendMessage(ChatColor.GREEN+ foundName(args[0]).toString());
		}
	return true;
	}
	
	/**
	 * Returns the stored name of each account whose ips list contains ip exactly. Nested keys are
	 * walked as in altcheck, and a missing players section throws, which iplookup does not catch.
	 */
	public List<String> foundName(String ip) {
		List<String>found = new ArrayList<>();
		for (String otherUUID : plugin.alt.getConfigurationSection("players").getKeys(true)) {
			for (String otherIp : plugin.alt.getStringList("players." + otherUUID + ".ips")) {
				if (ip.equals(otherIp)) {
					found.add(plugin.alt.getString("players." + otherUUID + ".name"));
					// each account is listed once, on its first matching IP
					break;
				}
			}
		}
		return found;
}
}
