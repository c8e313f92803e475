/*
 * Reports a player's ban and mute status to the sender. All state is read immediately: permanent
 * ban from "bans.<uuid>" and permanent mute from "mute.<uuid>" in the ban file, and temporary mute
 * and ban from the in-memory maps of CommandMute and CommandBan. The results are copied into final
 * locals and printed by a BukkitRunnable scheduled 60 ticks later, after a "Loading..." line. The
 * report therefore shows the state at the time of the command, not at print time.
 */
package me.galvimex.Essentials2.Command;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandCheck implements CommandExecutor {
   private final Main plugin;

   public CommandCheck(Main plugin) {
     this.plugin = plugin;
   }

   MyAPI api = new MyAPI();

   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      String prefix = Message.TITLE.toString();
      if (this.api.Perm(sender, "essentials2.check"))
        return true;
      if (args.length == 0) {
         sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
         return true;
      }

      // Only exactly one argument is handled; two or more end with no reply.
      if (args.length == 1) {
         OfflinePlayer target = this.api.getPlayer(args[0]);
         boolean ban = false;
         boolean mute = false;
         boolean tempm = false;
         boolean tempb = false;
         Date date = null;
         Date date1 = null;
         // One formatter is built here and captured by the runnable for both expiry dates.
         SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
         long now = System.currentTimeMillis();
         if (this.plugin.ban.getString("bans." + target.getUniqueId().toString()) != null) {
            ban = true;
         }

         if (this.plugin.ban.getString("mute." + target.getUniqueId().toString()) != null) {
            mute = true;
         }

         // A temp mute counts while diff >= 0, so one ending at this exact millisecond still
         // shows; the temp-ban check below needs diff > 0. Expired entries still set the date but
         // leave the flag false, so the date is never printed.
         if (CommandMute.getMuted().containsKey(target.getUniqueId().toString())) {
            long endOfBan = CommandMute.getMuted().get(target.getUniqueId().toString());
            long diff = endOfBan - now;
            date = new Date(endOfBan);
            if (diff >= 0L) {
               tempm = true;
            }
         }

         if (CommandBan.getBanned().containsKey(target.getUniqueId().toString())) {
            long endOfBan = CommandBan.getBanned().get(target.getUniqueId().toString());
            long diff = endOfBan - now;
            date1 = new Date(endOfBan);
            if (diff > 0L) {
               tempb = true;
            }
         }

         // The anonymous runnable can only capture effectively final variables, and the flags
         // above are reassigned, so their values are copied here.
         final boolean banned = ban, tempBanned = tempb, muted = mute, tempMuted = tempm;
         final Date banEnd = date1, muteEnd = date;
         try {
            sender.sendMessage(ChatColor.AQUA + "Loading...");
            // The status lines follow three seconds (60 ticks) later, sent by the server's
            // scheduler, so the server runs on meanwhile.
            new BukkitRunnable() {
            public void run() {
            sender.sendMessage("---------- Check ---------");
            sender.sendMessage(ChatColor.BLUE + "Banned: " + ChatColor.RED + banned);
            if (tempBanned) {
               sender.sendMessage(ChatColor.BLUE + 
                              "Temp-Banned: " + 
                              ChatColor.RED + 
                              tempBanned + 
                              ChatColor.BLUE + 
                              " [Expiration: " + 
                              ChatColor.AQUA + 
                              format.format(banEnd) + 
                              ChatColor.BLUE + 
                              "]");
            } else {
               sender.sendMessage(ChatColor.BLUE + "Temp-Banned: " + ChatColor.RED + tempBanned);
            }

            sender.sendMessage(ChatColor.BLUE + "Perma-Muted: " + ChatColor.RED + muted);
            if (tempMuted) {
               sender.sendMessage(ChatColor.BLUE + 
                              "Temp-muted: " + 
                              ChatColor.RED + 
                              tempMuted + 
                              ChatColor.BLUE + 
                              " [Expiration: " + 
                              ChatColor.AQUA + 
                              format.format(muteEnd) + 
                              ChatColor.BLUE + 
                              "]");
            } else {
               sender.sendMessage(ChatColor.BLUE + "Temp-muted: " + ChatColor.RED + tempMuted);
            }
            }
            }.runTaskLater(plugin, 60L);
         } catch (Exception e) {
         }
      }

      return true;
   }
}
