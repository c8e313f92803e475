/*
 * Handles report, which records a complaint against an online player, and reports, which fills the
 * shared report inventory with one head per reported name. Reports live in the plugin's ban
 * configuration under "report." plus the player name, as parallel sender and reason lists and a
 * times count, and each new report notifies online players holding the notify or essentials2.*
 * permission before the file is saved. The reports view reads those keys back and resolves each
 * name through api.getPlayer, so a listed player need not be online.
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CommandReport implements CommandExecutor {
    private final Main plugin;

    public CommandReport(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Captures Main.report when the executor is built; heads written into it stay between calls.
     */
    public Inventory inv = Main.report;
    MyAPI api = new MyAPI();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        String prefix = Message.TITLE.toString();

        // Both commands need a player sender, so this check runs before the command name is
        // compared.
        if(api.isPlayer(sender)) return true;

        if(cmd.getName().equalsIgnoreCase("report")) {
            Player player = (Player) sender;
            if(api.Perm(sender, "essentials2.report")) return true;
            if(args.length == 0) {
                player.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);

            if(target == null) {
                player.sendMessage(prefix + Message.OFFLINE_PLAYER);
                return true;
            }

            // getStringList gives an empty list for a name with no reports yet, so the adds below
            // start both lists at one entry; index n of each list belongs to the same report.
            List<String> senders = plugin.ban.getStringList("report." + target.getName() + ".sender");
            List<String> reasons = plugin.ban.getStringList("report." + target.getName() + ".reason");

            String msg = "";
            // The reason is every word after the name, each with a trailing space; a bare "/report
            // name" records an empty reason.
            for(int i = 1; i < args.length; ++i) {
                msg = msg + args[i];
                msg = msg + " ";

            }

            for(Player p : Bukkit.getOnlinePlayers()) {
                if(p.hasPermission("essentials2.report.notify") || p.hasPermission("essentials2.*")) {
                    p.sendMessage(ChatColor.DARK_RED + "[Report] " + ChatColor.GOLD + sender.getName() + ChatColor.AQUA + " has reported " + ChatColor.RED + target.getName() + ChatColor.AQUA + " for: " + ChatColor.GREEN + msg);

                }
            }


            // Non-null once an earlier report created the section for this name. Example: with
            // times 2, a third report stores 3 and appends the third sender and reason.
            if(plugin.ban.getString("report." + target.getName()) != null) {
                Integer time = plugin.ban.getInt("report." + target.getName() + ".times");
                time++;
                plugin.ban.set("report." + target.getName() + ".times", time);
                senders.add(sender.getName());
                reasons.add(msg);
                plugin.ban.set("report." + target.getName() + ".sender", senders);
                plugin.ban.set("report." + target.getName() + ".reason", reasons);
                plugin.save(plugin.ban, plugin.banFile);
                return true;

            }

            // First report for this name: the same list writes, with times set to 1.
            senders.add(sender.getName());
            reasons.add(msg);
            plugin.ban.set("report." + target.getName() + ".sender", senders);
            plugin.ban.set("report." + target.getName() + ".reason", reasons);
            plugin.ban.set("report." + target.getName() + ".times", 1);
            plugin.save(plugin.ban, plugin.banFile);

            return true;
        } else if(cmd.getName().equalsIgnoreCase("reports")) {
            Player p = (Player) sender;
            if(api.Perm(sender, "essentials2.reports")) return true;
            if(args.length == 0) {
                if(plugin.ban.getConfigurationSection("report") != null) {
                    // An empty report section opens the inventory unchanged.
                    if(plugin.ban.getConfigurationSection("report").getKeys(false).size() <= 0) {
                        p.openInventory(inv);
                        p.sendMessage(prefix + ChatColor.GREEN + "You have opened the reports list!");
                        return true;
                    }

                    // The i-th key goes into slot i, and the key set is converted to an array
                    // again on each pass.
                    for(int i = 0; i < plugin.ban.getConfigurationSection("report").getKeys(false).size(); i++) {
                        String reportedName = plugin.ban.getConfigurationSection("report").getKeys(false).toArray()[i].toString();
                        OfflinePlayer target = api.getPlayer(reportedName);
                        // Times is read with getString so the stored count appears as text in the
                        // lore.
                        ItemStack item = this.getPlayerHead(target, ChatColor.RED + reportedName,  ChatColor.RED + "UUID: " + ChatColor.RESET + ChatColor.BOLD + target.getUniqueId(), ChatColor.GOLD + "Times: " + ChatColor.AQUA + plugin.ban.getString("report." + reportedName + ".times"));
                        // An identical head already in the inventory is left where it is.
                        if(inv.contains(item)) continue;
                        inv.setItem(i, item);

                    }
                    p.openInventory(inv);
                    p.sendMessage(prefix + ChatColor.GREEN + "You have opened the report list!");
                    return true;

                }
                p.openInventory(inv);
                p.sendMessage(prefix + ChatColor.GREEN + "You have opened the report list!");
                return true;
            }
        }
        return true;
    }

    /**
     * Same skull builder as CommandPunish's private copy, but public so other classes can call it.
     */
    public static ItemStack getPlayerHead(OfflinePlayer player, String displayName, String... lore) {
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
