/*
 * Handles the punish command: it stores the named target and the reason for the sending player,
 * then opens the shared punish inventory with the target's head in slot 8. The head's lore shows
 * the reason and UUID, and a target that is not online is resolved through api.getPlayer instead.
 * Main.punish is one inventory for all senders, so slot 8 holds the head from the latest call.
 */
package me.galvimex.Essentials2.Command;

import java.util.Arrays;
import java.util.List;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CommandPunish implements CommandExecutor {
    private final Main plugin;

    public CommandPunish(Main plugin) {
        this.plugin = plugin;
    }

    MyAPI api = new MyAPI();


    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        String prefix = Message.TITLE.toString();

        if(cmd.getName().equalsIgnoreCase("punish")) {
            // Needs a target name plus at least one reason word; the argument count is checked
            // before the permission and player checks.
            if(args.length < 2) {
                sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
                return true;
            }
            if(api.Perm(sender, "essentials2.punish")) return true;
            if(api.isPlayer(sender)) return true;
            Player target = Bukkit.getPlayer(args[0]);
            // Target and reason are kept on Main for each sender, so a moderator's clicks punish
            // the player that moderator named last.
            Main.target.put((Player) sender, target);
            String msg = "";
            // Reason words from index 1 are joined, each followed by a space, and & codes are then
            // turned into section-sign codes.
            for(int i = 1; i < args.length; ++i) {
                msg = msg + args[i];
                msg = msg + " ";

            }

            msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
            plugin.msg.put((Player) sender, msg);
            if(target == null) {
                OfflinePlayer target1 = api.getPlayer(args[0]);
                ItemStack item = this.getPlayerHead(target1, target1.getName(), ChatColor.GOLD + "Reason: " +ChatColor.RESET + msg, ChatColor.GOLD + "UUID: " + ChatColor.RED + target1.getUniqueId().toString());
                Main.punish.setItem(8, item);
                Player p = (Player) sender;
                p.openInventory(Main.punish);
                return true;

            }
            ItemStack item = this.getPlayerHead(target, target.getName(), ChatColor.GOLD + "Reason: " + ChatColor.RESET + msg, ChatColor.GOLD + "UUID: " + ChatColor.RED + target.getUniqueId().toString());
            Main.punish.setItem(8, item);
            Player p = (Player) sender;
            p.openInventory(Main.punish);
            return true;
        }

        return true;

    }

    /**
     * Builds a player-skull item: the damage value is SkullType.PLAYER's ordinal, the owner is set
     * by name so the skin follows that name, and lore lines keep the order given.
     */
    private static ItemStack getPlayerHead(OfflinePlayer player, String displayName, String... lore) {
        List<String> convertedLore = Arrays.asList(lore);
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        SkullMeta meta = (SkullMeta)skull.getItemMeta();
        meta.setOwner(player.getName());
        meta.setDisplayName(displayName);
        meta.setLore(convertedLore);
        skull.setItemMeta(meta);
        return skull;
    }
}
