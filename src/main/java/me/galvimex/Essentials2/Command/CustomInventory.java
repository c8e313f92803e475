/*
 * Serves three player-only commands from one executor, branching on the command name. gamemode
 * (alias gm) opens Main's shared inventory with no arguments, sets the sender's own mode with one,
 * and sets a named online player's mode with two. enderchest opens the sender's or another
 * player's ender chest, and invsee opens another player's inventory. Each branch checks its own
 * permission node or the essentials2.* wildcard, and every path returns true, so Bukkit never
 * prints the command usage.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CustomInventory implements CommandExecutor
{
  @SuppressWarnings("unused")
private final Main plugin;
  
  public CustomInventory(Main plugin) { this.plugin = plugin; }
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    String title = Message.TITLE.toString();
    
    // Non-players are turned away before the command name is examined, which makes the later casts
    // to Player hold in all three branches.
    if (!(sender instanceof Player)) {
      sender.sendMessage(title + Message.PLAYER_ONLY);
      return true;
    }
    if ((cmd.getName().equalsIgnoreCase("gamemode")) || (cmd.getName().equalsIgnoreCase("gm")))
    {
      Player p = (Player)sender;
      
      if (args.length == 0) {
        if ((!sender.hasPermission("essentials2.gamemode")) && (!sender.hasPermission("essentials2.*"))) {
          p.sendMessage(title + Message.NO_PERMS);
          return true;
        }
        // Main.myInventory is a static field, so every player who runs this opens the same
        // Inventory object.
        p.openInventory(Main.myInventory);
        
      }
      else if (args.length == 1) {
        // The node is built from the raw argument, so /gm 1 needs essentials2.gamemode.1 while /gm
        // creative needs essentials2.gamemode.creative, even though both select creative mode.
        if ((!sender.hasPermission("essentials2.gamemode." + args[0])) && 
          (!sender.hasPermission("essentials2.*"))) {
          p.sendMessage(title + Message.NO_PERMS);
          return true;
        }
        // Numbers and names match case-insensitively: 0 survival, 1 creative, 2 adventure, 3
        // spectator. Any other value changes nothing and ends at the final return with no message.
        if ((args[0].equalsIgnoreCase("1")) || (args[0].equalsIgnoreCase("creative")))
        {
          p.setGameMode(GameMode.CREATIVE);
          p.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "CREATIVE");
          // Besides the private confirmation, the change is announced to the whole server under
          // the sender's name.
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "CREATIVE mode set to: " + ChatColor.GREEN + sender.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("2")) || (args[0].equalsIgnoreCase("adventure")))
        {
          p.setGameMode(GameMode.ADVENTURE);
          p.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "ADVENTURE");
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "ADVENTURE mode set to: " + ChatColor.GREEN + sender.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("3")) || (args[0].equalsIgnoreCase("spectator")))
        {
          p.setGameMode(GameMode.SPECTATOR);
          p.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "SPECTATOR");
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "SPECTATOR mode set to: " + ChatColor.GREEN + sender.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("0")) || (args[0].equalsIgnoreCase("survival")))
        {
          p.setGameMode(GameMode.SURVIVAL);
          p.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "SURVIVAL");
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "SURVIVAL mode set to: " + ChatColor.GREEN + sender.getName()); }
      } else if (args.length == 2) {
        // The target is looked up before the permission check, so an unknown or offline name gets
        // the offline message even when the sender lacks essentials2.gamemode.other.
        Player target = Bukkit.getPlayer(args[1]);
        
        if (target == null) {
          sender.sendMessage(title + Message.OFFLINE_PLAYER);
          return true;
        }
        if ((!sender.hasPermission("essentials2.gamemode.other")) && (!sender.hasPermission("essentials2.*"))) {
          p.sendMessage(title + Message.NO_PERMS);
          return true;
        }
        if ((args[0].equalsIgnoreCase("1")) || (args[0].equalsIgnoreCase("creative")))
        {
          target.setGameMode(GameMode.CREATIVE);
          // The target, not the sender, gets the confirmation, and it names who made the change.
          target.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "CREATIVE" + ChatColor.GOLD + " by " + ChatColor.RED + p.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("2")) || (args[0].equalsIgnoreCase("adventure")))
        {
          target.setGameMode(GameMode.ADVENTURE);
          target.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "ADVENTURE" + ChatColor.GOLD + " by " + ChatColor.RED + p.getName());
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "ADVENTURE mode set to: " + ChatColor.GREEN + target.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("3")) || (args[0].equalsIgnoreCase("spectator")))
        {
          target.setGameMode(GameMode.SPECTATOR);
          target.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "SPECTATOR" + ChatColor.GOLD + " by " + ChatColor.RED + p.getName());
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "SPECTATOR mode set to: " + ChatColor.GREEN + target.getName());
          return true;
        }
        if ((args[0].equalsIgnoreCase("0")) || (args[0].equalsIgnoreCase("survival")))
        {
          target.setGameMode(GameMode.SURVIVAL);
          target.sendMessage(title + ChatColor.GOLD + "Gamemode set to: " + ChatColor.RED + "SURVIVAL" + ChatColor.GOLD + " by " + ChatColor.RED + p.getName());
          Bukkit.getServer().broadcastMessage(title + ChatColor.AQUA + "SURVIVAL mode set to: " + ChatColor.GREEN + target.getName());
          return true;
        }
      }
    }
    else if (cmd.getName().equalsIgnoreCase("enderchest")) {
      if (!(sender instanceof Player)) {
        sender.sendMessage(title + Message.PLAYER_ONLY);
        return true;
      }
      
      Player p = (Player)sender;
      if (args.length == 0) {
        if ((!p.hasPermission("essentials2.enderchest")) && (!sender.hasPermission("essentials2.*")))
        {
          p.sendMessage(title + Message.NO_PERMS);
          return true;
        }
        // The sender's own ender chest opens directly, with no ender chest block involved.
        p.openInventory(p.getEnderChest());
        p.sendMessage(title + ChatColor.GREEN + "You have opened your enderchest");
        return true; }
      if (args.length == 1) {
        if ((!p.hasPermission("essentials2.enderchest.other")) && (!sender.hasPermission("essentials2.*")))
        {
          p.sendMessage(title + Message.NO_PERMS);
          return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        
        if (target == null)
        {
          p.sendMessage(title + Message.OFFLINE_PLAYER);
          return true;
        }
        // getEnderChest returns the target's own stored ender chest, so items moved in this view
        // change that player's contents.
        p.openInventory(target.getEnderChest());
        // The name is echoed as typed in args[0], not from target.getName(), so its case matches
        // the input.
        p.sendMessage(title + ChatColor.GREEN + "You have opened the enderchest of " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " !");
        return true;
      }
    } else if (cmd.getName().equalsIgnoreCase("invsee")) {
      if (!(sender instanceof Player)) {
        sender.sendMessage(title + Message.PLAYER_ONLY);
        return true;
      }
      
      Player p = (Player)sender;
      // Permission is checked before the argument count, so a sender without it never sees the
      // insufficient-arguments message.
      if ((!p.hasPermission("essentials2.invsee")) && (!p.hasPermission("essentials2.*"))) {
        p.sendMessage(title + Message.NO_PERMS);
        return true;
      }
      
      if (args.length == 0)
      {
        sender.sendMessage(title + Message.INSUFFICIENT_ARGS);
        return true; }
      // Only the first argument is used, and any extra ones are ignored.
      Player target = Bukkit.getPlayer(args[0]);
      
      if (target == null) {
        p.sendMessage(title + Message.OFFLINE_PLAYER);
        return true;
      }
      // This is the target's live player inventory, so edits made in this view apply to that
      // player directly.
      p.openInventory(target.getInventory());
      p.sendMessage(title + ChatColor.GOLD + "You have opened the inventory of: " + target.getName());
    }
    return true;
  }
}
