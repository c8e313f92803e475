/*
 * Answers the whois command with a formatted status block for one named player. An online player
 * gets address, health, hunger, experience, rounded location, game mode, operator and
 * invulnerability flags, and a ping from CommandPing. Anyone not online is treated as offline, and
 * only the last-played time, or "Never", is shown.
 */
package me.galvimex.Essentials2.Command;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWhoIs
  implements CommandExecutor
{
  public CommandWhoIs(Main plugin) {}
  
  MyAPI api = new MyAPI();
  
  @SuppressWarnings("deprecation")
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    
  {
    if (cmd.getName().equalsIgnoreCase("whois")) {
      // When Perm returns true the command ends here with no output of its own, so any refusal
      // message has to come from MyAPI.
      if (api.Perm(sender, "essentials2.whois")) { return true;
      }
      // Any argument count other than one falls through to the final return with no reply.
      if (args.length == 1) {
    	  
    	  // getPlayer only finds players who are online now, so a null here means the name is
    	  // looked up again as an offline player.
    	  Player target = Bukkit.getPlayer(args[0]);
    	  
    	  if (target == null)
          {
            OfflinePlayer t = api.getPlayer(args[0]);
            
            if (t.hasPlayedBefore())
            {
              // getLastPlayed is epoch milliseconds, and the pattern puts the hour first, then
              // day-month-year, in the server's default time zone.
              Date date = new Date(t.getLastPlayed());
              SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
              
              sender.sendMessage(ChatColor.DARK_AQUA + "------------------- WhoIs ------------------\n" + ChatColor.RED + "Nick: " + ChatColor.GOLD + args[0] + "\n" + ChatColor.RED + "State: " + ChatColor.GOLD + "OFFLINE" + "\n" + ChatColor.RED + "LastPlayed: " + ChatColor.GOLD + format.format(date));
              return true;
            }
            
            sender.sendMessage(ChatColor.DARK_AQUA + "------------------- WhoIs ------------------\n" + ChatColor.RED + "Nick: " + ChatColor.GOLD + args[0] + "\n" + ChatColor.RED + "State: " + ChatColor.GOLD + "OFFLINE" + "\n" + ChatColor.RED + "LastPlayed: " + ChatColor.GOLD + "Never");
            return true;
          }
    	  // The int casts truncate toward zero, so x = -3.7 is shown as -3, not the block
    	  // coordinate -4.
    	  sender.sendMessage(ChatColor.DARK_AQUA + "------------------- WhoIs ------------------\n" + ChatColor.RED + "Nick: " + ChatColor.GOLD + target.getName() + "\n" + ChatColor.RED + "Ip: " + ChatColor.GOLD + target.getAddress().getHostString() + "\n" + ChatColor.RED + "Health: " + ChatColor.GOLD + target.getHealth() + "\n" + ChatColor.RED + "Hunger: " + ChatColor.GOLD + target.getFoodLevel() + "\n" + ChatColor.RED + "Xp: " + ChatColor.GOLD + target.getTotalExperience() + "\n" + ChatColor.RED + "Location: " + ChatColor.GOLD + (int)target.getLocation().getX() + ChatColor.RED + " (x) " + ChatColor.GOLD + (int)target.getLocation().getY() + ChatColor.RED + " (y) " + ChatColor.GOLD + (int)target.getLocation().getZ() + ChatColor.RED + " (z)" + "\n" + ChatColor.RED + "Gamemode: " + ChatColor.GOLD + target.getGameMode() + "\n" + ChatColor.RED + "Is OP: " + ChatColor.GOLD + target.isOp() + "\n" + ChatColor.RED + "Is in GodMode: " + ChatColor.GOLD + target.isInvulnerable() + "\n" + ChatColor.RED + "Ping: " + ChatColor.GOLD + CommandPing.pingPlayer(target));
	 	    
      }
    
    }
    return true;
  }
}
