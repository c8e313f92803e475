/*
 * Handles the xp command for the sending player. reset clears level, progress and total, and info
 * reports the total and the amount still needed for the next level. give adds an amount to the
 * sender, or to another online player when a third argument names one. Amounts are parsed with
 * Integer.parseInt, so non-numeric input yields the invalid-args message.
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

public class CommandXp implements CommandExecutor
{
  public CommandXp(Main plugin) {}
  
  MyAPI api = new MyAPI();
  
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    String title = Message.TITLE.toString();
    
    if (cmd.getName().equalsIgnoreCase("xp")) {
      // When either MyAPI check returns true the command stops here without a reply, and the cast
      // below depends on the sender being a Player.
      if (this.api.isPlayer(sender)) {
        return true;
      }
      if (this.api.Perm(sender, "essentials2.xp")) {
        return true;
      }
      
      Player p = (Player)sender;
      if (args.length == 1)
      {
        if (args[0].equalsIgnoreCase("reset"))
        {
          // setExp is the progress fraction toward the next level and setLevel the level itself.
          // Both are cleared so no partial bar is left, and the total that info shows as well.
          p.setExp(0.0F);
          p.setLevel(0);
          p.setTotalExperience(0);
          p.sendMessage(title + ChatColor.RED + "Your XP has been resetted.");
          return true; }
        if (args[0].equalsIgnoreCase("info"))
        {
          sender.sendMessage(title + ChatColor.GOLD + "You have: " + ChatColor.GREEN + p.getTotalExperience() + ChatColor.GOLD + " xp. Are missing " + ChatColor.GREEN + p.getExpToLevel() + ChatColor.GOLD + " xp for next level.");
          return true; }
        p.sendMessage(title + Message.INVALID_ARGS);
        return true;

      }
      else if (args.length == 2)
      {
        if (args[0].equalsIgnoreCase("give"))
        {
          try
          {
            // The amount is parsed before giveExp runs, so a bad amount gives nothing and skips
            // the confirmation.
            p.giveExp(Integer.parseInt(args[1]));
            p.sendMessage(ChatColor.BLUE + "[Xp] " + ChatColor.GOLD + "You received " + args[1] + " xp.");
          } catch (NumberFormatException nfe) {
            p.sendMessage(title + Message.INVALID_ARGS);
          }
          return true;
        }
        
      }
      else if (args.length == 3)
      {
        if (args[0].equalsIgnoreCase("give")) {
          try
          {
            // The target is resolved before the amount is parsed, so an offline name is reported
            // even when the amount is also invalid.
            Player target = Bukkit.getServer().getPlayer(args[2]);
            if (target == null) {
              p.sendMessage(title + Message.OFFLINE_PLAYER);
              return true;
            }
            target.giveExp(Integer.parseInt(args[1]));
            target.sendMessage(title + ChatColor.GOLD + "You has been added " + ChatColor.GREEN + args[1] + ChatColor.GOLD + " xp by: " + ChatColor.YELLOW + sender.getName() + ChatColor.GOLD + ", now you have " + ChatColor.AQUA + target.getTotalExperience());
          } catch (NumberFormatException nfe) {
            p.sendMessage(title + Message.INVALID_ARGS);
          }
        }
        // Three arguments whose first is not give end here with no message. Other counts, such as
        // none or two without give, reach the invalid-args reply below.
        return true;
      }
      p.sendMessage(title + Message.INVALID_ARGS);
    }
    return true;
  }
}
