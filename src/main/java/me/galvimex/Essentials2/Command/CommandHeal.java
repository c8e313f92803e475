/*
 * Restores full health, food level 20 and saturation 20 to the sender, or, given an argument, to a
 * named online player, messaging both sides. The single permission essentials2.heal covers both
 * forms.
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

public class CommandHeal implements CommandExecutor {
	public CommandHeal(Main plugin) {

	}

	MyAPI api = new MyAPI();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
    	 String prefix = Message.TITLE.toString();
		 if (cmd.getName().equalsIgnoreCase("heal")){
			 // A true result from isPlayer ends the command before the cast to Player.
			 if (api.isPlayer(sender)) {
				 return true;
			 }
			 
			 if (api.Perm(sender, "essentials2.heal")) {
				 return true;
			 }
			 
			 if (args.length == 0) {
				 Player player = (Player) sender;
					

					@SuppressWarnings("deprecation")
					double health = player.getMaxHealth();
					player.setHealth(health);
					player.setFoodLevel(20);
					player.setSaturation(20);
					player.sendMessage(prefix + ChatColor.GOLD
							+ "You have been healed");
			 } else {
					// The presence check requires the exact online name, while the target itself
					// is fetched with getPlayer.
					if (Bukkit.getPlayerExact(args[0]) == null) {
						sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
						return true;
					}

					Player target = Bukkit.getPlayer(args[0]);

					@SuppressWarnings("deprecation")
					double health = target.getMaxHealth();
					target.setHealth(health);
					target.setFoodLevel(20);
					target.setSaturation(20);
					// The sender sees the target's display name; the target sees the sender's
					// plain name.
					sender.sendMessage(prefix + ChatColor.GREEN
							+ "You have healed " + target.getDisplayName());
					target.sendMessage(prefix + ChatColor.GOLD + "The player "
							+ ChatColor.AQUA + sender.getName() + ChatColor.GOLD
							+ " have healed you.");

				}
		 }
		// Every path returns true, so Bukkit never prints the usage text.
		return true;
	}

}
