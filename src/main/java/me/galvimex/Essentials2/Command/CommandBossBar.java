/*
 * Turns a boss bar on or off for all online players, tracked by the static flag Main.boss.
 * "toggle" while the flag is set clears it and removes every bar. Any other first argument sets
 * the flag and gives each online player a bar built from the BossMessage config text and the
 * BossTime value.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.inventivetalent.bossbar.BossBarAPI;

public class CommandBossBar implements CommandExecutor {
   private final Main plugin;

   public CommandBossBar(Main plugin) {
     this.plugin = plugin;
   }

   MyAPI api = new MyAPI();

   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      String prefix = Message.TITLE.toString();
      if (cmd.getName().equalsIgnoreCase("bossbar")) {
         if (this.api.Perm(sender, "essentials2.bossbar"))
           return true;
         if (args.length == 0) {
            sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
            return true;
         }

         // If the flag is already off, "toggle" does nothing and sends no reply, falling through
         // to the final return.
         if (args[0].equalsIgnoreCase("toggle")) {
            if (Main.boss) {
               Main.boss = false;

               for(Player p : Bukkit.getOnlinePlayers()) {
                  BossBarAPI.removeAllBars(p);
               }

               Main.boss = false;
               sender.sendMessage(prefix + 
                        ChatColor.DARK_AQUA + 
                        "BossBar removed");
               return true;
            }
         } else {
            Main.boss = true;

            for(Player player : Bukkit.getOnlinePlayers()) {
               // %PLAYER% becomes each player's name. If BossMessage is missing, getString yields
               // null and replaceAll throws NullPointerException. Only players online at this
               // moment get a bar.
               String text = this.plugin.getConfig().getString("BossMessage").replaceAll("%PLAYER%", player.getName());
               BossBarAPI.addBar(player, new TextComponent(text), BossBarAPI.Color.PURPLE, BossBarAPI.Style.PROGRESS, 1.0F, this.plugin.getConfig().getInt("BossTime"),0L,
            		   new BossBarAPI.Property[0]);
            }
            
            sender.sendMessage(prefix + 
                     ChatColor.GREEN + 
                     "BossBar enabled");
            return true;
         }
      }

      return true;
   }
}
