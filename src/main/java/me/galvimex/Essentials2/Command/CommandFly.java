/*
 * Toggles the allow-flight flag for the sender or for a named online player, flipping whatever
 * getAllowFlight currently reports and messaging the players involved. The one permission
 * essentials2.fly covers both forms.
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

public class CommandFly implements CommandExecutor {
	public CommandFly(Main plugin) {

	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
    	 String prefix = Message.TITLE.toString();
		 if (cmd.getName().equalsIgnoreCase("fly")){
			 // Only when isPlayer returns false does the sender get cast to Player.
			 if (api.isPlayer(sender)) {
				 return true;
			 }
			 if (api.Perm(sender, "essentials2.fly")) {
				 return true;
			 }
			 
			 Player player = (Player) sender;

				if (args.length == 0) {
					// getAllowFlight picks the direction, e.g. true becomes false and the player
					// sees "Fly disabled".
					if (player.getAllowFlight()) {
						player.setAllowFlight(false);
						player.sendMessage(prefix + ChatColor.GOLD
								+ "Fly disabled");
						return true;
					} else {
						player.setAllowFlight(true);
						player.sendMessage(prefix + ChatColor.GOLD
								+ "Fly enabled");
						return true;
					}
				} else {
					// Bukkit.getPlayer can match a partial name, so args[0], shown in the sender's
					// message, may differ from the target's full name.
					if (Bukkit.getPlayer(args[0]) == null) {
						player.sendMessage(prefix + Message.OFFLINE_PLAYER);
						return true;
					} else {
						Player target = Bukkit.getPlayer(args[0]);
						if (target.getAllowFlight()) {
							target.setAllowFlight(false);
							target.sendMessage(prefix + ChatColor.GOLD
									+ "Fly mode disabled by " + ChatColor.RED
									+ player.getName());
							player.sendMessage(prefix + ChatColor.GOLD
									+ "You have disabled fly mode to: "
									+ ChatColor.RED + args[0]);
							return true;
						} else {
							target.setAllowFlight(true);
							target.sendMessage(prefix + ChatColor.GOLD
									+ "Fly mode enabled by " + ChatColor.RED
									+ player.getName() + ChatColor.GOLD
									+ ", non pi\u00c3\u00b9 volare.");
							player.sendMessage(prefix + ChatColor.GOLD
									+ "Fly mode enabled to: " + ChatColor.RED
									+ args[0]);
							return true;
						}
					}
				}
		 }
		// Reached only when the command name is not "fly"; false makes Bukkit print the usage
		// text.
		return false;
	}

}
