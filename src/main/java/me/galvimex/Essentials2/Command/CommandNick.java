/*
 * Handles the nick command, which shows or changes a player's display name. With no arguments it
 * echoes the sender's display name; with one it renames the sender, saves the name in the plugin
 * config under "name." plus the account name, and rebuilds the tab-list name from any saved
 * prefix; with two or more it renames another online player without saving anything.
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

public class CommandNick implements CommandExecutor {
    private final Main plugin;

    public CommandNick(Main plugin) {
        this.plugin = plugin;
    }

    MyAPI api = new MyAPI();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String prefix = Message.TITLE.toString();
        if (cmd.getName().equalsIgnoreCase("nick")) {
            // The isPlayer and Perm checks each end the command when they return true; the cast
            // below relies on the sender being a Player.
            if(api.isPlayer(sender)) return true;
            if(api.Perm(sender, "essentials2.nick")) return true;
            Player player = (Player) sender;
            if (args.length == 0) {
                player.sendMessage(prefix + ChatColor.GOLD + "Your name is: " + ChatColor.RESET + player.getDisplayName());
                return true;
            }
            else if (args.length == 1) {
                // & codes become section-sign colour codes before the name is shown or stored, so
                // the config keeps the converted form.
                args[0] = args[0].replaceAll("&([a-zA-Z0-9])", "§$1");
                player.sendMessage(prefix + ChatColor.GOLD + "Your new name is: " + ChatColor.RESET + args[0]);
                player.setDisplayName(args[0]);
                player.setCustomName(args[0]);
                plugin.getConfig().set("name." + player.getName(), args[0]);
                plugin.saveConfig();
                // The tab-list name is the stored prefix string followed directly by the nick,
                // with no space added.
                if (plugin.getConfig().contains("prefix." + player.getName())) {
                    player.setPlayerListName(plugin.getConfig().getString("prefix." + player.getName()) + args[0]);
                    return true;
                }
                player.setPlayerListName(args[0]);
                return true;
            } else if (Bukkit.getServer().getPlayer(args[0]) == null) {
                player.sendMessage(prefix + Message.OFFLINE_PLAYER);
                return true;
            }

            Player target = Bukkit.getServer().getPlayer(args[0]);
            args[1] = args[1].replaceAll("&([a-zA-Z0-9])", "§$1");
            target.setDisplayName(args[1]);
            target.setCustomName(args[1]);
            // Unlike the one-argument path, the target's nick is not written to the config and no
            // prefix is applied to its list name.
            target.setPlayerListName(args[1]);
            target.sendMessage(prefix + ChatColor.GOLD + "Your new name is: " + ChatColor.RESET + target.getDisplayName());
            player.sendMessage(prefix + ChatColor.GOLD + "You have changed the nick of: " + ChatColor.RED + target.getName() + ChatColor.GOLD + " to: " + ChatColor.RESET + target.getDisplayName());
        }
        return true;
    }
}
