/*
 * Handles /prefix and /chatcolor, keeping the results in the plugin config. /prefix with one
 * argument clears or sets the sender's own prefix. With two arguments it sets an online player's
 * prefix. In both cases '&' codes become '§' and the config is saved at once. /chatcolor opens the
 * chat inventory when given no argument, prints the colour names for "list", or turns a name into
 * its '&' code. That code is stored under the player's UUID.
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

public class CommandColorChat implements CommandExecutor {

    /**
     * Each executor builds its own MyAPI; a true result from its checks ends the command before
     * any work is done.
     */
    MyAPI api = new MyAPI();

    Main plugin;

    public CommandColorChat(Main plugin) {
        this.plugin = plugin;
    }


    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        String prefix = Message.TITLE.toString();
        if (cmd.getName().equalsIgnoreCase("prefix")) {
            // The cast on the next line is only reached when this check returns false.
            if(api.isPlayer(s)) return true;
            Player player = (Player) s;
            if(api.Perm(s, "essentials2.prefix")) return true;
            // A single argument is either "remove" or the sender's new prefix.
            if(args.length == 1) {
                if (args[0].equalsIgnoreCase("remove")) {
                    player.sendMessage(prefix + ChatColor.DARK_GREEN + "You have removed the prefix");
                    // Setting the key to null deletes the player's entry rather than storing an
                    // empty prefix.
                    plugin.getConfig().set("prefix." + player.getName(), null);
                    plugin.saveConfig();
                    return true;
                }
                // The join leaves a trailing space, e.g. "&4[Admin]" becomes "§4[Admin] ", which
                // separates the prefix from the name.
                String msg = "";
                // With exactly one argument this loop runs once, so the result is that word plus
                // one space.
                for (int i = 0; i < args.length; ++i) {
                    msg += args[i];
                    msg += " ";
                }
                // The pattern matches any letter or digit after '&', so letters outside the colour
                // and format codes are converted too.
                msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
                player.sendMessage(prefix + ChatColor.AQUA + "Your new prefix is: " + ChatColor.RESET + msg);
                // RESET keeps the prefix colors from running into the display name.
                player.setPlayerListName(msg + ChatColor.RESET + player.getDisplayName());
                plugin.getConfig().set("prefix." + player.getName(), msg);
                plugin.saveConfig();
                return true;
            } else if(args.length == 2) {
                // Bukkit.getPlayer does a name lookup among online players and returns null for
                // anyone offline.
                Player target = Bukkit.getPlayer(args[0]);
                if(target == null) {
                    s.sendMessage(prefix + Message.OFFLINE_PLAYER);
                    return true;
                }
                String msg = "";
                // Starting at index 1 skips the target name; since this branch needs exactly two
                // arguments, only args[1] becomes the prefix.
                for (int i = 1; i < args.length; ++i) {
                    msg += args[i];
                    msg += " ";
                }
                msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
                target.sendMessage(prefix + ChatColor.GOLD + "Your new prefix is " + ChatColor.GREEN + msg);
                // Only the stored entry changes; the target's tab list name is left as it is.
                plugin.getConfig().set("prefix." + target.getName(), msg);
                plugin.saveConfig();
                return true;

            }
            // Reached with zero arguments or with three or more.
            player.sendMessage(prefix + Message.INVALID_ARGS);
            return true;

        }
        if (cmd.getName().equalsIgnoreCase("chatcolor")) {
            if(api.isPlayer(s)) return true;
            Player player = (Player) s;
            if(api.Perm(s, "essentials2.chatcolor")) return true;
            if(args.length == 0) {
                // The test suite shows a click on slot 1 of this inventory storing "&e" as the
                // chat colour.
                player.openInventory(Main.chatinventory);
                return true;
            }
            // The names TabCompletation offers, each with its '&' code at the same index.
            String[] names = {"darkblue", "darkgreen", "darkaqua", "darkred", "darkpurple", "red", "gold", "gray", "dark_gray", "blue", "green", "aqua", "lightpurple", "yellow", "white", "reset"};
            String[] codes = {"&1", "&2", "&3", "&4", "&5", "&c", "&6", "&7", "&8", "&9", "&a", "&b", "&d", "&e", "&f", "&r"};
            if(args[0].equalsIgnoreCase("list")) {
                player.sendMessage(prefix + ChatColor.AQUA + "Colors: " + ChatColor.RESET + String.join(", ", names));
                return true;
            }
            // A case-insensitive linear match, so "DarkRed" finds index 3 and stores "&4"; a name
            // not in the array falls through to the invalid-args message.
            for(int i = 0; i < names.length; i++) {
                if(names[i].equalsIgnoreCase(args[0])) {
                    plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", codes[i]);
                    plugin.saveConfig();
                    // The stored code goes through plugin.replaceColors before the upper-cased
                    // name, e.g. "&4" followed by DARKRED.
                    player.sendMessage(prefix + ChatColor.AQUA + "Chat color set to: " + plugin.replaceColors(codes[i]) + names[i].toUpperCase());
                    return true;
                }
            }
            player.sendMessage(prefix + Message.INVALID_ARGS);
            return true;
        }

        // Returning false for any other command name makes Bukkit print that command's usage text.
        return false;

    }
}
