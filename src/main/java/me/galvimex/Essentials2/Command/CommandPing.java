/*
 * Handles the ping command, showing the sender's own latency, or that of an online player named in
 * one argument, as a title and a chat line. The value comes from pingPlayer, which reads the
 * server player object's ping field by reflection.
 */
package me.galvimex.Essentials2.Command;

import com.connorlinfoot.titleapi.TitleAPI;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandPing implements CommandExecutor {

    /**
     * The plugin instance is accepted but not kept.
     */
    public CommandPing(Main main) {
    }

    MyAPI api = new MyAPI();

    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("ping")) {
            // A true result from isPlayer stops here, which the Player cast needs; more than one
            // argument does nothing.
            if(api.isPlayer(s)) return true;
            Player p = (Player) s;
            if(args.length == 0) {
                // The three numbers are the title's fade-in, stay and fade-out times for TitleAPI;
                // pingPlayer is called again for the chat line, so the two shown values may
                // differ.
                TitleAPI.sendTitle(p, 30, 100, 10, ChatColor.RED + "Your ping is: " + ChatColor.GOLD + pingPlayer(p), ChatColor.YELLOW + "~~~~~~~~~~~~");
                p.sendMessage(ChatColor.GOLD + "Your ping is: " + ChatColor.GREEN + pingPlayer(p));


            } else if(args.length == 1) {
                Player t = Bukkit.getPlayer(args[0]);
                if(t == null) {
                    p.sendMessage(Message.TITLE.toString() + Message.OFFLINE_PLAYER);
                    return true;
                }
                TitleAPI.sendTitle(p, 30, 100, 10, ChatColor.RED + t.getName() + ChatColor.AQUA + "'s ping is: " + ChatColor.GOLD + pingPlayer(t), ChatColor.YELLOW + "~~~~~~~~~~~~");
                p.sendMessage(ChatColor.RED + t.getName() + ChatColor.GOLD + "'s ping is: " + pingPlayer(t));
            }
        }
        return true;
    }

    // Reads the server-side ping field of the player's handle via reflection; -1 on failure
    public static int pingPlayer(Player who) {
        try {
            // "org.bukkit.craftbukkit." is 23 characters, so substring(23) leaves the version
            // package segment of the server class's package name.
            String bukkitversion = Bukkit.getServer().getClass().getPackage().getName().substring(23);

            Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + bukkitversion + ".entity.CraftPlayer");

            Object handle = craftPlayer.getMethod("getHandle").invoke(who);

            // getDeclaredField finds only a field declared on the handle's own class, not an
            // inherited one; any reflection failure is caught below and yields -1.
            return (Integer)handle.getClass().getDeclaredField("ping").get(handle);
        } catch (Exception e) {

        } return -1;

    }
}
