/*
 * Sets a player's movement speed from one whole-number argument, divided by ten. A flying player
 * gets a new fly speed; anyone else gets a new walk speed. The parsed number is also written to
 * the plugin's shared speed field before it is applied. Any argument count other than one produces
 * no reply at all.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSpeed implements CommandExecutor {
	private final Main plugin;
	public CommandSpeed(Main plugin){
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
				String prefix = Message.TITLE.toString();
				// The cast to Player below is reached only when isPlayer returned false, and the
				// permission check only after that.
				if(api.isPlayer(sender))return true;
				if(api.Perm(sender, "essentials2.speed"))return true;
				Player p = (Player) sender;
				
				
					if(args.length == 1){
						if(p.isFlying()){
							try {
								// For example, "5" gives 5/10 = 0.5f. NumberFormatException
								// extends IllegalArgumentException, so a non-number and a value
								// Bukkit rejects outside -1..1 (input beyond -10..10) reach the
								// same catch.
								plugin.speed = Integer.parseInt(args[0]);
								p.setFlySpeed((float) plugin.speed/10);
								p.sendMessage(prefix + ChatColor.GOLD + "Speed set to: " + ChatColor.GREEN + args[0]);
				
							} catch (IllegalArgumentException e)  {
								p.sendMessage(ChatColor.RED + "You entered too high / low number : " + args[0]);
			
							}
							return true;
				
						}
						
						
						else {
							// Same conversion for walking, so "2" gives a walk speed of 0.2f.
							try {plugin.speed = Integer.parseInt(args[0]);
							p.setWalkSpeed((float) plugin.speed/10);
							p.sendMessage(prefix + ChatColor.GOLD + "Speed set to: "  + ChatColor.GREEN + args[0]);
				
							
							} catch (IllegalArgumentException e)  {
								p.sendMessage(ChatColor.RED + "You entered too high / low number : " + args[0]);
			
							}
						}
			
					}
						
		return true;
	}
}
