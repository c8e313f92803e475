/*
 * Kicks a named online player with a reason built from the remaining arguments, then announces the
 * kick to the whole server. Targets holding essentials2.kick.exempt or essentials2.* are protected
 * from players but not from the console.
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

public class CommandKick implements CommandExecutor
{

	

  
  public CommandKick(Main main)
  {
    
  }
  MyAPI api = new MyAPI(); 
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
	  
	  String prefix = Message.TITLE.toString();
	  // A true result from api.Perm ends the command with no further output here.
	  if(api.Perm(sender, "essentials2.kick")) return true;
    if (args.length == 0) {
      sender.sendMessage(prefix+Message.INSUFFICIENT_ARGS);
      return true;
    }
    // Bukkit.getPlayer returns null when no online player matches, which leads to KICK_OFFLINE.
    Player target = Bukkit.getPlayer(args[0]);
    if (target == null) {
      sender.sendMessage(prefix+Message.KICK_OFFLINE);
      return true;
    }
    if (((!target.hasPermission("essentials2.kick.exempt")) && (!target.hasPermission("essentials2.*"))) || (!(sender instanceof Player)))
    {
      String msg = "";
      // Joins the arguments from index 1 on, each followed by a space: /kick Steve spam bot gives
      // "spam bot ", and a bare name gives an empty reason.
      for (int i = 1; i < args.length; i++) {
        msg = msg + args[i];
        msg = msg + " ";
      }
      // Turns &-codes into section-sign color codes, so &c becomes §c before the kick screen and
      // the broadcast show it.
      msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
      target.kickPlayer(ChatColor.DARK_RED + "You have been kicked from the Server!" + "\n" + " " + "\n" + "Kicked by: " + ChatColor.GREEN + sender.getName() + "\n" + ChatColor.DARK_RED + " Reason: " + ChatColor.WHITE + msg);

      Bukkit.getServer().broadcastMessage(prefix+ChatColor.DARK_RED + "The player " + ChatColor.DARK_AQUA + target.getName() + ChatColor.DARK_RED + " has been kicked from the server by: " + ChatColor.GREEN + sender.getName() + ChatColor.DARK_RED + " reason: " + ChatColor.WHITE + msg);
      return true; }
    sender.sendMessage(prefix+Message.KICK_EXEMPT);
    return true;
  }
}
