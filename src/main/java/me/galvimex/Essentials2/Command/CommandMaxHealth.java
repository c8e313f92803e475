/*
 * Sets the maximum health of every online player with /maxhealth set <n>, or restores the sender's
 * own maximum to 20 with /maxhealth reset. Both need the sender to pass the api.isPlayer and
 * api.Perm checks, and a set also records the value in plugin.maxHealth.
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

public class CommandMaxHealth implements CommandExecutor{
  
  private final Main plugin;

 
  public CommandMaxHealth (Main plugin)
  {
    this.plugin = plugin;
  }

  MyAPI api = new MyAPI();

 
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
	
	String prefix = Message.TITLE.toString();
    if (cmd.getName().equalsIgnoreCase("maxhealth"))
    { 
      // A true result ends the command; the later Player casts depend on it.
      if(api.isPlayer(sender)) return true;

      if(api.Perm(sender, "essentials2.maxhealth")) return true;
      

      if (args.length == 2)
      {
        if (args[0].equalsIgnoreCase("set"))
        { 
          Player player = (Player)sender;
          try
          {
            // Each online player gets the new maximum, is healed to it and is told the value: set
            // 30 gives everyone 30 health, fifteen hearts.
            for (Player online : Bukkit.getOnlinePlayers()) {

              // The value is stored in plugin.maxHealth on every pass, once it is set. A non-number
              // or a value below 1 fails on the first player, before anyone changes.
              online.setMaxHealth(Integer.parseInt(args[1]));
              this.plugin.maxHealth = Integer.parseInt(args[1]);

              // Reading back getMaxHealth fills each player's health to exactly the new cap.
              double health = online.getMaxHealth();
              online.setHealth(health);
              online.sendMessage(prefix+ChatColor.GOLD + "Your health is now: " + ChatColor.AQUA + args[1]);
            }
          }
          catch (IllegalArgumentException e)
          {
            // IllegalArgumentException also covers the NumberFormatException from parseInt, so a
            // bad number and a rejected value both give INVALID_ARGS to the sender only.
            player.sendMessage(prefix+Message.INVALID_ARGS);
          }return true;
        }

        // Two arguments whose first is not set get the generic error.
        sender.sendMessage(prefix+Message.ERROR);
        return true;
      }
      else if (args.length == 1) {
        if (args[0].equalsIgnoreCase("reset"))
        {
          Player player = (Player)sender;
          // Resets to 20 health, ten hearts, for the sender only. plugin.maxHealth keeps its last
          // set value.
          player.setMaxHealth(20.0D);
          player.setHealth(20.0D);
          player.sendMessage(prefix+ChatColor.GOLD + "Your health has been resetted: " + ChatColor.GREEN + sender.getName());
          return true;
        }
        // Any single argument other than reset gets these usage lines.
        sender.sendMessage(prefix+ChatColor.DARK_RED + "Error! Use: ");
        sender.sendMessage(ChatColor.DARK_RED + "/maxhealth set 30: " + ChatColor.GOLD + "Set max health to 30");
        sender.sendMessage(ChatColor.DARK_RED + "/maxhealth reset : " + ChatColor.GOLD + "Reset health"); return true;
      }
      // Reached with no arguments or with more than two.
      sender.sendMessage(prefix+Message.ERROR);
    }

    return true;
  }

}
