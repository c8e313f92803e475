/*
 * Toggles god mode for the sender or a named online player, reading the invulnerable flag as the
 * current state. Enabling sets invulnerability and allowed flight, adds the player to plugin.god,
 * and refills health, food and saturation; disabling undoes the first three and zeroes saturation.
 * The self form needs essentials2.god, the other form only essentials2.god.other.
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

public class CommandGod implements CommandExecutor {
	/**
	 * Kept for the shared plugin.god collection, which both branches update in step with the
	 * invulnerable flag.
	 */
	private final Main plugin;

	public CommandGod(Main plugin) {
		this.plugin = plugin;
	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
    	 String prefix = Message.TITLE.toString();
		 if (cmd.getName().equalsIgnoreCase("god")) {
			 if (api.isPlayer(sender)) {
				 return true;
			 }
			 // No argument targets the sender; with arguments only args[0] is used.
			 if (args.length == 0) {
				 Player player = (Player) sender;
				 
				 if (api.Perm(sender, "essentials2.god")) {
					 return true;
				 }
				// Disabling clears allowFlight regardless of whether the player could fly before
				// god mode.
				if (player.isInvulnerable()) {
					player.setAllowFlight(false);
					plugin.god.remove(player);
					player.setInvulnerable(false);
					player.setSaturation(0);
					player.sendMessage(prefix + ChatColor.GOLD
							+ "God mode disabled");
				}

				else {
					player.setAllowFlight(true);
					plugin.god.add(player);
					player.setInvulnerable(true);
					// The deprecated getMaxHealth supplies the value that fills health to its
					// maximum.
					@SuppressWarnings("deprecation")
					double health = player.getMaxHealth();
					player.setHealth(health);
					// 20 is a full food bar.
					player.setFoodLevel(20);
					player.setSaturation(20);
					player.canSee(player);
					player.sendMessage(prefix + ChatColor.GOLD
							+ "God mode enabled");
				}
			 } else {
					// The online check runs before the permission check, so a missing player is
					// reported even to a sender lacking essentials2.god.other.
					if (Bukkit.getPlayer(args[0]) == null) {
						sender.sendMessage(prefix
								+ Message.OFFLINE_PLAYER);
						return true;
					}
					if (api.Perm(sender, "essentials2.god.other")) {
						return true;
					}
					Player player = (Player) sender;
					Player target = Bukkit.getPlayer(args[0]);

					if (target.isInvulnerable()) {
						target.setAllowFlight(false);
						target.setInvulnerable(false);
						plugin.god.remove(target);
						target.setSaturation(0);
						target.sendMessage(prefix + ChatColor.GOLD
								+ "God mode disabled by: " + ChatColor.DARK_GREEN
								+ player.getName());
						player.sendMessage(prefix + ChatColor.RED
								+ "You have disabled god mode to: "
								+ ChatColor.GOLD + args[0]);
						return true;
					} else {
						target.setAllowFlight(true);
						target.setInvulnerable(true);

						plugin.god.add(target);

						@SuppressWarnings("deprecation")
						double health = target.getMaxHealth();
						target.setHealth(health);
						target.setFoodLevel(20);
						target.setSaturation(20);
						target.sendMessage(prefix + ChatColor.GOLD
								+ "God mode enabled by: " + ChatColor.DARK_GREEN
								+ player.getName());
						player.sendMessage(prefix + ChatColor.RED
								+ "You have enabled god mode to: "
								+ ChatColor.GOLD + args[0]);
					}
				}
		 }
		// The self toggle has no return of its own and ends here with true.
		return true;
	}

}
