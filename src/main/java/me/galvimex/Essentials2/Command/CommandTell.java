/*
 * Handles two chat commands in one executor. "tell" sends a private message to one named online
 * player and echoes it back to the sender. "helpop" sends the whole argument list to every online
 * player holding the notify permission. Both branches follow the same steps: stop if the MyAPI
 * permission check returns true, require at least one argument, join the words with trailing
 * spaces, then turn ampersand colour codes into section-sign codes before sending.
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

public class CommandTell
  implements CommandExecutor
{
  /**
   * The plugin argument is not stored; this executor reads everything it needs through Bukkit.
   */
  public CommandTell(Main plugin) {}
  
  MyAPI api = new MyAPI();
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    String prefix = Message.TITLE.toString();
    if (cmd.getName().equalsIgnoreCase("tell")) {
      if (this.api.Perm(sender, "essentials2.tell")) {
        return true;
      }
      if (args.length == 0)
      {
        sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
        return true;
      }
      Player target = Bukkit.getPlayer(args[0]);
      if (target == null)
      {
        sender.sendMessage(prefix + ChatColor.DARK_RED + "The player is offline (" + args[0] + ")");
        return true;
      }
      String msg = "";
      // Starts at index 1 because args[0] is the recipient; each word gets a trailing space, so
      // "/tell Alex hi there" yields "hi there " and a lone name yields an empty message.
      for (int i = 1; i < args.length; i++)
      {
        msg = msg + args[i];
        msg = msg + " ";
      }
      msg = msg.replaceAll("&([a-zA-Z0-9])", "\u00a7$1");
      target.sendMessage(ChatColor.BLUE + "[" + ChatColor.RED + sender.getName() + ChatColor.BLUE + " -> me] " + ChatColor.WHITE + msg);
      sender.sendMessage(ChatColor.BLUE + "[me -> " + ChatColor.RED + target.getName() + ChatColor.BLUE + "] " + ChatColor.WHITE + msg);
      return true; }
    if (cmd.getName().equalsIgnoreCase("helpop")) {
      if (this.api.Perm(sender, "essentials2.helpop")) {
        return true;
      }
      if (args.length == 0)
      {
        sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
        return true;
      }
      String msg = "";
      // Starts at index 0 because helpop has no recipient argument.
      for (int i = 0; i < args.length; i++)
      {
        msg = msg + args[i];
        msg = msg + " ";
      }
      msg = msg.replaceAll("&([a-zA-Z0-9])", "\u00a7$1");
      sender.sendMessage(ChatColor.DARK_AQUA + "[ " + ChatColor.GREEN + "Io " + ChatColor.DARK_AQUA + " ---> " + ChatColor.RED + "HelpOP" + ChatColor.DARK_AQUA + " ] " + ChatColor.RESET + msg);
      // A sender who also holds essentials2.helpop.notify gets this line as well as the
      // confirmation above.
      for (Player pl : Bukkit.getOnlinePlayers()) {
        if (pl.hasPermission("essentials2.helpop.notify")) {
          pl.sendMessage(ChatColor.RED + "[ " + ChatColor.GOLD + sender.getName() + ChatColor.RED + " --> " + ChatColor.DARK_AQUA + " HelpOP" + ChatColor.RED + " ] " + ChatColor.RESET + msg);
        }
      }
      return true;
    }
    // Any other command name also returns true, so Bukkit never prints the command's usage text.
    return true;
  }
}
