/*
 * Makes an online player, or the console when the first argument is "c", act on text built from
 * the remaining arguments. Text starting with "/" is dispatched as a command as that sender, with
 * the slash removed. Otherwise a player target sends it as chat, and the console sends it through
 * the say command. At least two arguments are required.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSudo implements CommandExecutor{
	
	public CommandSudo(Main main) {
		
	}
	MyAPI api = new MyAPI();
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = Message.TITLE.toString();
		
		if(api.Perm(sender, "essentials2.sudo"))return true;
		
		if (args.length < 2) {
			sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
			return true;
		}
		
		// The arguments after the name are joined with a space after each one, so "/gamemode 1"
		// becomes "/gamemode 1 ".
		String input = "";
	
		for (int i = 1; i < args.length; i++) {
				input += args[i];
				input += " ";
			}

		// Decided on the joined text before the slash is removed below.
		boolean command = input.startsWith("/");

		String user = args[0];
		Player target = Bukkit.getPlayer(args[0]);
		CommandSender cs;
		// "c" selects the console as the sender
		if (user.equalsIgnoreCase("c")) {
			cs = Bukkit.getConsoleSender();

			}else
		cs = Bukkit.getPlayer(user);
		// A null here means no online player matched the given name.
		if(cs == null) {
			sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
			 return true;
						
		}
		
		if (command) {
			// Drops the leading slash, because dispatchCommand takes the command without it.
			input = input.substring(1);
			sender.sendMessage(prefix + ChatColor.GOLD + "Successfull ran command ["
					+ ChatColor.RESET + input + ChatColor.GOLD + "] as " + ChatColor.GREEN + "[" + ChatColor.AQUA
					+ cs.getName() + ChatColor.GREEN + "]");

			Bukkit.dispatchCommand(cs, input);
			return true;

		} else if (!(cs instanceof Player)) {
			if (!input.startsWith("/")) {
				Bukkit.dispatchCommand(cs, "say " + input);
				return true;

			} else {
				Bukkit.dispatchCommand(cs, input);
				return true;

			}
		} else {
			// target and cs were both looked up from args[0], so this is the same player. chat
			// sends the text as if that player had typed it.
			target.chat(input);
			sender.sendMessage(prefix + ChatColor.GOLD + "Successfull said [" + ChatColor.RED
					+ input + ChatColor.GOLD + "] as " + ChatColor.GREEN + "[" + ChatColor.AQUA
					+ cs.getName() + ChatColor.GREEN + "]");
			return true;
		}
		
	}
	
		
}
