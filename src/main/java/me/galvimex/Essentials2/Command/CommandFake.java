/*
 * Serves three broadcast-only commands from one executor, chosen by command name: fakeop tells a
 * named online player they are op and broadcasts an op notice, while fakejoin and fakequit
 * broadcast join or leave lines for any name. No path changes a player's op status or connection.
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

public class CommandFake implements CommandExecutor {
	public CommandFake(Main plugin) {

	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
    	 String prefix = Message.TITLE.toString();
		 if (cmd.getName().equalsIgnoreCase("fakeop")){
			 // fakeop checks permission before arguments, but fakejoin checks arguments first, so
			 // a sender without permission and without arguments gets the insufficient-arguments
			 // message there.
			 if (api.Perm(sender, "essentials2.fakeop")) {
				 return true;
			 }
			 
			 if (args.length == 0) {
				 sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
						return true;
			 }
			 // The name must resolve to an online player, yet the broadcast repeats args[0] as
			 // typed.
			 Player target = Bukkit.getServer().getPlayer(args[0]);
			 if (target == null) {
				 sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
				 return true;
			 }
			 target.sendMessage(ChatColor.YELLOW + "You are now op!");
			 Bukkit.getServer().broadcastMessage(ChatColor.GRAY + "[Server: Opped " + args[0] + "]");
			 sender.sendMessage(prefix + ChatColor.GREEN + "Success!");
		 }
		 
		 if (cmd.getName().equalsIgnoreCase("fakejoin")) {
			 if (args.length == 0) {
				 sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
						return true;
			 }
			 if (api.Perm(sender, "essentials2.fakejoin")) {
				 return true;
			 }
			 
			 // args[0] need not belong to any player.
			 Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + args[0] + " joined the game.");
		 }
		 
		 if (cmd.getName().equalsIgnoreCase("fakequit")) {
			 if (api.Perm(sender, "essentials2.fakequit")) {
				 return true;
			 }
			 
			 if (args.length == 0) {
				 sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				 return true;
			 }
			 Bukkit.broadcastMessage(ChatColor.YELLOW + args[0] + " left the game");
		 }
		// Every path returns true, so Bukkit never shows usage text for these commands.
		return true;
	}

}
