/*
 * Small helpers shared by the command classes: sender and permission checks that send the shared
 * error text themselves, colour-code translation, and thin wrappers over Bukkit lookups. Both
 * check methods return true when the caller should stop, so callers write if (check) return.
 */
package me.galvimex.Essentials2.Api;

import java.util.UUID;

import me.galvimex.Essentials2.Command.Message;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MyAPI {

    public boolean isOnline(Player p) {
        if (!p.isOnline()) {
            return false;
        }
        return true;
    }
    /**
     * Returns true, after telling the sender, when they hold neither the given node nor
     * essentials2.*.
     */
    public boolean Perm(CommandSender sender,String string) {
        if (!sender.hasPermission(string)&!sender.hasPermission("essentials2.*")) {
            sender.sendMessage(Message.TITLE.toString() + Message.NO_PERMS);
            return true;
        }
        return false;
    }

    public boolean isPlayer(CommandSender s) {
        if (!(s instanceof Player)) {
            s.sendMessage(Message.TITLE.toString() + Message.PLAYER_ONLY);
            return true;
        }
        return false;
    }

    public Inventory getInv(int size, String name) {
        return Bukkit.createInventory(null, size, name);
    }
    public UUID getUUID(Player p) {
        return p.getUniqueId();
    }
    public void sendMsg(CommandSender s, String msg) {
        // Each & followed by one letter or digit becomes a section sign, so "&aHi" becomes "§aHi".
        s.sendMessage(msg.replaceAll("&([a-zA-Z0-9])", "\u00a7$1"));
    }
    public OfflinePlayer getPlayer(String name) {
        return Bukkit.getOfflinePlayer(name);
    }
}
