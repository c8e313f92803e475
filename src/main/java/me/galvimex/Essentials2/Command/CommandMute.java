/*
 * Handles the tempmute and unmute commands and keeps in-memory mute tables keyed by player UUID
 * string. tempmute turns a count and a unit into an end time in epoch milliseconds, stores it in
 * the shared muted map on Main and broadcasts the reason; the map's value is that end time. unmute
 * first clears a "mute." entry in the plugin's ban configuration and saves the file, and otherwise
 * removes the player from the muted map and any "tempmute." entry. Both branches need the named
 * player online, since a null from getPlayer ends with the offline message.
 */
package me.galvimex.Essentials2.Command;

import java.util.HashMap;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandMute implements CommandExecutor {
    private final Main plugin;

    public CommandMute(Main plugin) {
        this.plugin = plugin;
    }

    MyAPI api = new MyAPI();

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String prefix = Message.TITLE.toString();
        if (cmd.getName().equalsIgnoreCase("tempmute")) {
            // A true result from Perm ends the command here with no further output from this
            // method.
            if(api.Perm(sender, "essentials2.tempmute")) return true;
            // Arguments are player name, count, unit, then optional reason words; the count is
            // parsed as an int and passed with the unit string to BanUnit.getMillis.
            if(args.length < 3) {
                sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
                return true;
            }

            long endOfBan = System.currentTimeMillis() + BanUnit.getMillis(args[2], Integer.parseInt(args[1]));
            long now = System.currentTimeMillis();
            // now is read after endOfBan, so diff is the getMillis result less the few
            // milliseconds between the two clock reads.
            long diff = endOfBan - now;
            Player target = Bukkit.getServer().getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
                return true;
            }
            // Only a positive duration mutes; a zero or negative result from getMillis falls
            // through to the error message.
            if(diff > 0L) {
                setMuted(target.getUniqueId().toString(), endOfBan);
                // The end time is formatted into the duration text placed after " for " in the
                // broadcast.
                String message = CommandBan.getMSG(endOfBan);
                String msg = "";
                // Reason words from index 3 are joined with a trailing space each, so "a b"
                // becomes "a b "; with exactly three arguments the reason is empty.
                for (int i = 3; i < args.length; ++i) {
                    msg += args[i];
                    msg += " ";
                }
                // Turns & colour codes into section-sign codes, e.g. "&cspam" becomes "§cspam".
                msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
                plugin.getServer().broadcastMessage(prefix + ChatColor.GREEN + "The player " + ChatColor.AQUA + target.getName() + ChatColor.GREEN + " has been muted by " + ChatColor.RED + sender.getName() + ChatColor.GREEN + " for " + ChatColor.AQUA + message + ChatColor.GREEN + "reason: " + msg);
                return true;
            }
            sender.sendMessage(ChatColor.RED + "Error: Unit or time not valid.");
            return true;
        }

        if(cmd.getName().equalsIgnoreCase("unmute")) {
            if(api.Perm(sender, "essentials2.unmute")) return true;
            // Exactly one argument is handled here; two or more fall through to the final return
            // with no message.
            if(args.length == 1) {
                Player target = Bukkit.getServer().getPlayer(args[0]);
                if (target == null) {
                    sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
                    return true;
                }
                // The persisted "mute." key is checked first; when it exists only it is cleared,
                // and the in-memory map is left as it is.
                if(plugin.ban.contains("mute." + target.getUniqueId().toString())) {
                    plugin.ban.set("mute." + target.getUniqueId().toString(), null);
                    plugin.save(plugin.ban, plugin.banFile);
                    sender.sendMessage(prefix + ChatColor.RED + "You have unmuted " + ChatColor.GOLD + target.getName());
                    target.sendMessage(prefix + ChatColor.RED + "You have been unmuted by : " + ChatColor.GREEN + sender.getName());
                    return true;
                }

                // Otherwise the name is resolved again as an OfflinePlayer and its UUID string
                // looked up in the shared muted map.
                OfflinePlayer target1 = api.getPlayer(args[0]);
                if (getMuted().containsKey(target1.getUniqueId().toString())) {
                    getMuted().remove(target1.getUniqueId().toString());
                    // The tempmute config entry is removed and the file saved only when a value is
                    // stored there.
                    if (plugin.ban.getString("tempmute." + target.getUniqueId().toString()) != null) {
                        plugin.ban.set("tempmute." + target.getUniqueId().toString(), null);
                        plugin.save(plugin.ban, plugin.banFile);

                    }
                    sender.sendMessage(prefix + ChatColor.GREEN + "The player " + ChatColor.AQUA + args[0] + ChatColor.GREEN + " is now un-muted.");
                    return true;
                }
                sender.sendMessage(prefix + ChatColor.GREEN + "The player isn\'t muted");
                return true;

            } else if(args.length == 0) {
                sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
                return true;

            }
        }

        return true;
    }

    /**
     * setMuted5, setMuted10 and setMuted each put an end time under a key in one of three static
     * maps held on Main; a repeated key replaces the earlier end time.
     */
    public static void setMuted5(String name, long end) {
        getMuted5().put(name, end);
    }

    public static void setMuted10(String name, long end) {
        getMuted10().put(name, end);
    }

    public static void setMuted(String name, long end) {
        getMuted().put(name, end);
    }

    /**
     * Returns Main's map itself, so a change made through it is seen by every other user of that
     * map.
     */
    public static HashMap<String, Long> getMuted() {
        return Main.muted;
    }

    public static HashMap<String, Long> getMuted5() {
        return Main.muted5;
    }

    public static HashMap<String, Long> getMuted10() {
        return Main.muted10;
    }
}
