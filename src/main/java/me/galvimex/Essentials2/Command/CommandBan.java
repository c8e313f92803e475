/*
 * Handles /ban, /tempban and /unban. Permanent bans are written to the plugin's ban configuration
 * under "bans.<uuid>", with the reason as the value, and saved to banFile at once. Temporary bans
 * live only in the shared static map from getBanned, keyed by UUID string and holding the end time
 * in epoch milliseconds. Unban clears whichever of the two holds the player, plus any
 * "tempbans.<uuid>" entry in the file. getMSG turns an end time into the remaining-time text used
 * in broadcasts and kick screens, and every branch returns true.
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

public class CommandBan implements CommandExecutor {
   private final Main plugin;

   public CommandBan(Main plugin) {
     this.plugin = plugin;
   }

   /**
    * Helper used for permission checks and name lookup; whenever Perm returns true, the handler
    * stops at once without doing anything further here.
    */
   MyAPI api = new MyAPI();
   /**
    * Captured once when the executor is built, not per command; tempban reads the clock into its
    * own local instead.
    */
   long now = System.currentTimeMillis();

   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      String prefix = Message.TITLE.toString();
      if (cmd.getName().equalsIgnoreCase("ban")) {
         if (this.api.Perm(sender, "essentials2.ban"))
           return true;
         if (args.length == 0) {
            sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
            return true;
         }

         // getPlayer matches only online players, so null sends the command to the offline path.
         // That path records the ban with no kick and no exempt check.
         Player target = Bukkit.getPlayer(args[0]);
         if (target == null) {
            String msg = "";

            // The words after the name form the reason, each followed by a space, so "/ban Steve
            // spam bot" stores "spam bot " with a trailing space.
            for(int i = 1; i < args.length; ++i) {
                msg = msg + args[i];
                msg = msg + " ";
            }

            // Turns &-codes into section-sign colour codes, so "&cspam" becomes "§cspam"; any
            // letter or digit after & is converted, not only valid colour codes.
            msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
            // An existing permanent entry stops the command before it is overwritten; temporary
            // bans in the map are not consulted here.
            if (this.plugin.ban.contains("bans." + this.api.getPlayer(args[0]).getUniqueId().toString())) {
               sender.sendMessage(prefix + Message.YET_BANNED);
               return true;
            }

            OfflinePlayer of = this.api.getPlayer(args[0]);
            // The presence of the key is what marks the ban, which is why unban removes it by
            // setting the key to null.
            this.plugin.ban.set("bans." + of.getUniqueId().toString(), msg);
            this.plugin.ban.options().copyDefaults(true);
            // Written to disk immediately, so the ban survives a restart.
            this.plugin.save(this.plugin.ban, this.plugin.banFile);
            Bukkit.getServer().broadcastMessage(prefix + Message.BAN.replace(sender, args[0], msg));
            return true;
         }

         // When the target holds the exempt node or essentials2.*, the ban is dropped and the
         // sender gets no message.
         if (target.hasPermission("essentials2.ban.exempt") || target.hasPermission("essentials2.*")) {
            return true;
         }

         if (this.plugin.ban.contains("bans." + target.getUniqueId().toString())) {
            sender.sendMessage(prefix + Message.YET_BANNED);
            return true;
         }

         String msg = "";

         for(int i = 1; i < args.length; ++i) {
             msg = msg + args[i];
             msg = msg + " ";
         }

         msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
         // The kick screen ends with the "sito" config string; if that key is absent, getString
         // gives null and string concatenation prints "null".
         target.kickPlayer(ChatColor.DARK_RED + 
           "You have been banned!" + 
           "\n \n" + 
           "Banned by: " + 
           ChatColor.GREEN + sender.getName() + "\n" + 
           ChatColor.DARK_RED + 
           " Reason: " + 
           ChatColor.WHITE + msg + "\n" + 
           ChatColor.DARK_RED + 
           "expiration in: " + 
           ChatColor.GOLD + 
           "Never(Permanent) " + 
           "\n" + 
           "You can request an unban at: " + 
           this.plugin.config.getString("sito"));
         this.plugin.ban.set("bans." + target.getUniqueId().toString(), msg);
         this.plugin.ban.options().copyDefaults(true);
         this.plugin.save(this.plugin.ban, this.plugin.banFile);
         Bukkit.getServer().broadcastMessage(prefix + Message.BAN.replace(sender, args[0], msg));
         return true;
      }

      // Arguments are name, amount, unit, then an optional reason from index 3 on, so fewer than
      // three arguments only gets the usage message.
      if (cmd.getName().equalsIgnoreCase("tempban")) {
         if (this.api.Perm(sender, "essentials2.tempban"))
           return true;
         if (args.length < 3) {
            sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
            return true;
         }

         String msg = "";

         for(int i = 3; i < args.length; ++i) {
            msg = msg + args[i];
            msg = msg + " ";
         }

         msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
         // An offline target gets its end time recorded and a broadcast, but no kick.
         Player target = Bukkit.getPlayer(args[0]);
         if (target == null) {
            OfflinePlayer target1 = this.api.getPlayer(args[0]);
            // A non-numeric amount makes Integer.parseInt throw NumberFormatException out of
            // onCommand. The span from BanUnit.getMillis is added to the current time in ms.
            long endOfBan = System.currentTimeMillis() + BanUnit.getMillis(args[2], Integer.parseInt(args[1]));
            // diff is simply the span from BanUnit.getMillis, because the two clock reads are
            // moments apart. Any span that is not positive is rejected with the error message.
            long diff = endOfBan - System.currentTimeMillis();
            String message = getMSG(endOfBan);
            if (diff > 0L) {
               // Stored only in the in-memory map; nothing is written to the ban file on this
               // path.
               setBanned(target1.getUniqueId().toString(), endOfBan);
               // The offline broadcast always uses Message.BAN, even when the reason is empty.
               Bukkit.broadcastMessage(prefix + Message.BAN.replace(sender, target1.getName(), msg) + " for " + ChatColor.AQUA + message);
               return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Error: Unit or time not valid.");
                return true;
            }
         } else {
            long endOfBan = System.currentTimeMillis() + BanUnit.getMillis(args[2], Integer.parseInt(args[1]));
            long now = System.currentTimeMillis();
            long diff = endOfBan - now;
            if (diff > 0L) {
               setBanned(target.getUniqueId().toString(), endOfBan);
               String message = getMSG(endOfBan);
               // Without a reason, both the broadcast and the kick screen fall back to a fixed
               // default text instead of Message.BAN.
               if (msg.length() != 0) {
                  Bukkit.broadcastMessage(prefix + 
                     Message.BAN
                        .replace(sender, target.getName(), msg) + ChatColor.GREEN + " for " + ChatColor.AQUA + message);
                  target.kickPlayer(ChatColor.DARK_GREEN + 
                     "[TempBan] You are temp-banned\n\n" + 
                     ChatColor.DARK_AQUA + 
                     "Expiration in: " + 
                     ChatColor.BLUE + message + ChatColor.DARK_AQUA + "\n" + 
                     "Reason: " + 
                     ChatColor.RESET + msg);
                  return true;
               } else {
                  setBanned(target.getUniqueId().toString(), endOfBan);
                  String defaultReason = ChatColor.DARK_RED + "You've been Banned";
                  Bukkit.getServer()
                     .broadcastMessage(
                        prefix + 
                        ChatColor.GREEN + 
                        "The player " + 
                        ChatColor.AQUA + 
                        target.getName() + ChatColor.GREEN + " has been banned by " + ChatColor.RED + 
                        sender.getName() + 
                        ChatColor.GREEN + 
                        " for " + 
                        ChatColor.AQUA + message + 
                        ChatColor.GREEN + 
                        "reason: " + 
                        ChatColor.RESET + 
                        defaultReason);
                  target.kickPlayer(
                     ChatColor.DARK_GREEN + 
                        "[TempBan] You are temp-banned\n\n" + 
                        ChatColor.DARK_AQUA + 
                        "Expiration in: " + 
                        ChatColor.BLUE + message + ChatColor.DARK_AQUA + "\n" + 
                        "Reason: " + 
                        ChatColor.RESET + defaultReason);
                  return true;
               }
            } else {
                sender.sendMessage(ChatColor.RED + "Error: Unit or time not valid.");
                return true;
            }
         }
      } else if (cmd.getName().equalsIgnoreCase("unban")) {
         if (this.api.Perm(sender, "essentials2.unban"))
           return true;
         if (args.length == 0) {
            sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
            return true;
         } else {
            OfflinePlayer target = this.api.getPlayer(args[0]);
            // A permanent entry takes the else branch. Otherwise, only the temp map decides
            // whether the player counts as banned.
            if (!this.plugin.ban.contains("bans." + target.getUniqueId().toString())) {
               if (getBanned().containsKey(target.getUniqueId().toString())) {
                  getBanned().remove(target.getUniqueId().toString());
                  // The file may also hold a "tempbans" copy keyed the same way. It is cleared and
                  // saved only when present.
                  if (this.plugin.ban.getString("tempbans." + target.getUniqueId().toString()) != null) {
                     this.plugin.ban.set("tempbans." + target.getUniqueId().toString(), null);
                     this.plugin.save(this.plugin.ban, this.plugin.banFile);
                  }

                  sender.sendMessage(
                     prefix + 
                        ChatColor.GREEN + 
                        "The player " + 
                        ChatColor.AQUA + 
                        args[0] + ChatColor.GREEN + " is now un-banned.");
                  return true;
               } else {
                   sender.sendMessage(ChatColor.RED + "Error: The player " + args[0] + " isn't banned.");
                  return true;
               }
            } else {
               // Setting the key to null removes it from the section.
               this.plugin.ban.set("bans." + target.getUniqueId().toString(), null);
               this.plugin.save(this.plugin.ban, this.plugin.banFile);
               sender.sendMessage(prefix + ChatColor.GOLD + "You unbanned the player " + ChatColor.GREEN + args[0]);
               Bukkit.broadcastMessage(
                  prefix + 
                     ChatColor.GOLD + 
                     "The player " + 
                     ChatColor.AQUA + 
                     args[0] + ChatColor.GOLD + " has been unbanned by: " + ChatColor.RED + sender.getName());
               // A player with both kinds of ban also has the temporary one cleared. With only a
               // permanent ban, this block is skipped and control reaches the final return.
               if (getBanned().containsKey(target.getUniqueId().toString())) {
                  getBanned().remove(target.getUniqueId().toString());
                  if (this.plugin.ban.getString("tempbans." + target.getUniqueId().toString()) != null) {
                     this.plugin.ban.set("tempbans." + target.getUniqueId().toString(), null);
                     this.plugin.save(this.plugin.ban, this.plugin.banFile);
                  }

                  sender.sendMessage(
                     prefix + 
                        ChatColor.GREEN + 
                        "The player " + 
                        ChatColor.AQUA + 
                        args[0] + ChatColor.GREEN + " is now un-banned.");
                  return true;
               }
            }
         }
      }

      return true;
   }

   /**
    * These accessors return Main's static maps themselves, so every put or remove through them
    * changes the state that CommandBanList and CommandCheck read.
    */
   public static HashMap<String, Long> getBanned() {
      return Main.banned;
   }

   public static HashMap<String, Long> getBanned5() {
      return Main.banned5;
   }

   public static HashMap<String, Long> getBanned10() {
      return Main.banned10;
   }

   /**
    * Keys are UUID strings and values are end times in epoch ms; a second call for the same key
    * replaces the earlier end time.
    */
   public static void setBanned(String name, long end) {
      getBanned().put(name, end);
   }

   public static void setBanned5(String name, long end) {
      getBanned5().put(name, end);
   }

   public static void setBanned10(String name, long end) {
      getBanned10().put(name, end);
   }

   // Formats the time left until endOfBan as days, hours, minutes and seconds.
   public static String getMSG(long endOfBan) {
      String message = "";
      long now = System.currentTimeMillis();
      long diff = endOfBan - now;
      // Whole seconds left. A span beyond Integer.MAX_VALUE seconds (about 68 years) wraps around
      // when cast to int.
      int seconds = (int)(diff / 1000L);
      // Example: 90,061,000 ms left gives 90061 s. Taking 1 day leaves 3661, 1 hour leaves 61, and
      // 1 minute leaves 1, giving "1 Day(s) 1 Hour(s) 1 Minute(s) 1 Second(s) ".
      if (seconds >= 86400) {
         int days = seconds / 86400;
         seconds %= 86400;
          message = message + days + " Day(s) ";
      }

      if (seconds >= 3600) {
         int hours = seconds / 3600;
         seconds %= 3600;
          message = message + hours + " Hour(s) ";
      }

      if (seconds >= 60) {
         int min = seconds / 60;
         seconds %= 60;
          message = message + min + " Minute(s) ";
      }

      // Integer division truncates toward zero, so anything from 999 ms past to just under one
      // second ahead yields "0 Second(s) ". Anything further past gives negative seconds, and the
      // result is empty.
      if (seconds >= 0) {
          message = message + seconds + " Second(s) ";
      }

      return message;
   }
}
