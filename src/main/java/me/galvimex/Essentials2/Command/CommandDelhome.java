/*
 * Deletes one of the sending player's saved homes: the home named "home" with no argument, or the
 * named home with one argument. Each path first checks the home config for anything under
 * homes.<uuid>, then looks the home up with plugin.getHome, and only then calls plugin.delHome, so
 * each kind of failure gets its own message.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDelhome implements CommandExecutor {
	private final Main plugin;

	public CommandDelhome(Main plugin) {
		this.plugin = plugin;
	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		String prefix = Message.TITLE.toString();
		// Only when isPlayer returns false does execution reach the cast to Player below; a true
		// result ends the command without a message.
		if (api.isPlayer(sender)) {
			return true;
		}

		Player player = (Player) sender;

		// A true result from Perm also ends the command here.
		if (api.Perm(sender,
						"essentials2.delhome")) {
			return true;
		}

		if (args.length == 0) {
			if (plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
				if (plugin.getHome(player.getUniqueId().toString(), "home") != null) {
					player.sendMessage(prefix
							+ ChatColor.DARK_GREEN
							+ "Did you delete your main home.");
					plugin.delHome(player.getUniqueId().toString(), "home");
					return true;
				} else {
					player.sendMessage(prefix + ChatColor.DARK_RED
							+ "You don't have a main home!");
					return true;
				}
			} else {
				player.sendMessage(prefix + ChatColor.DARK_RED
						+ "You don't have a home!");
			}
			return true;
		}
		if (args.length == 1) {
			if (plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
				if (plugin.getHome(player.getUniqueId().toString(), args[0]) != null) {
					// The lookup uses the name as typed, while the deletion lower-cases it, e.g.
					// "Base" is checked as "Base" and removed as "base".
					plugin.delHome(player.getUniqueId().toString(), args[0].toLowerCase());
					player.sendMessage(prefix
							+ ChatColor.DARK_GREEN
							+ "Did you delete one of your home!");
					return true;

				} else {
					player.sendMessage(prefix + ChatColor.DARK_RED
							+ "This home does not exist!");
					return true;
				}
			} else {
				player.sendMessage(prefix + ChatColor.DARK_RED
						+ "You don't have home!");
				return true;
			}
		}

		// Two or more arguments reach false, which makes Bukkit show the command's usage text.
		return false;
	}
}
