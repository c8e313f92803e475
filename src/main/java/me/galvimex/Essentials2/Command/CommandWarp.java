/*
 * Stores, lists, uses and removes named warp locations in the plugin's shared warp configuration,
 * which is written to warpFile after each change. "setwarp" records the sender's coordinates,
 * world name and a numeric material id under the lower-cased name. "warp" with no argument shows
 * each warp as an item in an inventory; with one argument it teleports the sender, and with two it
 * teleports a named player. "delwarp" clears the entry. Names are lower-cased on both write and
 * lookup, so they match regardless of case, while messages echo the name as typed. Each permission
 * check accepts either the command's own node or essentials2.*.
 */
package me.galvimex.Essentials2.Command;

import java.io.IOException;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandWarp
  implements CommandExecutor
{
  private final Main plugin;
  
  public CommandWarp(Main plugin)
  {
    this.plugin = plugin;
  }
  
  MyAPI api = new MyAPI();
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    String prefix = Message.TITLE.toString();
    if (cmd.getName().equalsIgnoreCase("setwarp"))
    {
      if (!(sender instanceof Player)) {
        sender.sendMessage(prefix + Message.PLAYER_ONLY);
        return true;
      }
      if ((!sender.hasPermission("essentials2.setwarp")) && (!sender.hasPermission("essentials2.*")))
      {
        sender.sendMessage(prefix + Message.NO_PERMS);
        return true;
      }
      Player p = (Player)sender;
      if (args.length == 0)
      {
        p.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
        return true;
      }
      Location loc = p.getLocation();
      // createSection replaces any section already at this path, so reusing an existing name
      // overwrites that warp.
      this.plugin.warp.createSection(args[0].toLowerCase());
      ConfigurationSection cs = this.plugin.warp.getConfigurationSection(args[0].toLowerCase());
      cs.set("X", loc.getX());
      cs.set("Y", loc.getY());
      cs.set("Z", loc.getZ());
      cs.set("world", loc.getWorld().getName());
      // The material is stored as a numeric id; the warp list reads it back with getInt to build
      // each warp's icon.
      cs.set("material", 340);
      try
      {
        // The save follows the in-memory change; if it throws, the entry stays set in memory even
        // though the file was not written.
        this.plugin.warp.save(this.plugin.warpFile);
      }
      catch (IOException e)
      {
        System.out.println(e);
        p.sendMessage(prefix + ChatColor.DARK_RED + "Error! Check the console.");
        return true;
      }
      p.sendMessage(prefix + ChatColor.GREEN + "You have set the warp " + args[0] + "!");
    }
    else if (cmd.getName().equalsIgnoreCase("warp"))
    {
      if (!(sender instanceof Player))
      {
        sender.sendMessage(prefix + Message.PLAYER_ONLY);
        return true;
      }
      if ((!sender.hasPermission("essentials2.warp")) && (!sender.hasPermission("essentials2.*")))
      {
        sender.sendMessage(prefix + Message.NO_PERMS);
        return true;
      }
      Player p = (Player)sender;
      if (args.length == 0)
      {
        // The list has 27 slots (three rows); addItem returns any items that do not fit, and they
        // are dropped here, so at most as many warps as fit are shown.
        Inventory inv = Bukkit.createInventory(null, 27, "\u00bb Warp List");
        // getKeys(false) returns only top-level keys, one per warp name, not the X, Y, Z, world
        // and material children.
        for (String key : this.plugin.warp.getKeys(false))
        {
          ItemStack item = new ItemStack(this.plugin.warp.getInt(key + ".material"));
          ItemMeta meta = item.getItemMeta();
          meta.setDisplayName(key);
          item.setItemMeta(meta);
          inv.addItem(item);
        }
        p.openInventory(inv);
        return true;
      }
      // This check runs before the branch on argument count, so an unknown warp is reported for
      // both the one- and two-argument forms.
      if (this.plugin.warp.getConfigurationSection(args[0].toLowerCase()) == null)
      {
        p.sendMessage(prefix + ChatColor.RED + "The warp " + ChatColor.GREEN + args[0] + ChatColor.RED + " does not exist!");
        return true;
      }
      if (args.length == 1)
      {
        ConfigurationSection cs = this.plugin.warp.getConfigurationSection(args[0].toLowerCase());
        // Coordinates come back as doubles; Bukkit.getWorld returns null when no loaded world has
        // the stored name.
        Location loc = new Location(Bukkit.getWorld(cs.getString("world")), cs.getDouble("X"), cs.getDouble("Y"), cs.getDouble("Z"));
        p.teleport(loc);
        p.sendMessage(prefix + ChatColor.AQUA + "You have been teleported to warp: " + ChatColor.DARK_AQUA + args[0]);
        return true;
      }
      if (args.length == 2)
      {
        // The location is built before the target check, but nothing changes until the target is
        // found online.
        Player target = Bukkit.getPlayer(args[1]);
        ConfigurationSection cs = this.plugin.warp.getConfigurationSection(args[0].toLowerCase());
        Location loc = new Location(Bukkit.getWorld(cs.getString("world")), cs.getDouble("X"), cs.getDouble("Y"), cs.getDouble("Z"));
        if (target == null)
        {
          p.sendMessage(prefix + Message.OFFLINE_PLAYER);
          return true;
        }
        target.teleport(loc);
        target.sendMessage(prefix + ChatColor.GOLD + "You have been teleported to warp: " + ChatColor.GREEN + args[0] + ChatColor.GOLD + " by: " + ChatColor.RED + p.getDisplayName());
        p.sendMessage(prefix + ChatColor.DARK_GREEN + "You teleported " + ChatColor.DARK_AQUA + target.getDisplayName() + ChatColor.DARK_GREEN + " to warp " + ChatColor.YELLOW + args[0]);
        return true;
      }
    }
    else if (cmd.getName().equalsIgnoreCase("delwarp"))
    {
      // No Player check here, so senders other than players can also delete warps.
      if ((!sender.hasPermission("essentials2.delwarp")) && (!sender.hasPermission("essentials2.*")))
      {
        sender.sendMessage(prefix + Message.NO_PERMS);
        return true;
      }
      if (args.length == 0)
      {
        sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
        return true;
      }
      if (args.length > 1)
      {
        sender.sendMessage(prefix + ChatColor.DARK_RED + "Error! Use /delwarp WARP");
        return true;
      }
      try
      {
        // Setting the path to null removes the whole section; the success message is sent whether
        // or not the warp existed, and before the file is saved.
        this.plugin.warp.set(args[0].toLowerCase(), null);
        sender.sendMessage(prefix + ChatColor.GOLD + "Warp " + ChatColor.GREEN + args[0] + ChatColor.GOLD + " deleted.");
        this.plugin.warp.save(this.plugin.warpFile);
      }
      catch (Exception e)
      {
        System.out.println(e);
        sender.sendMessage(prefix + ChatColor.DARK_RED + "Error! Check the console.");
      }
    }
    // Reached after setwarp and delwarp, and by warp with three or more arguments, which does
    // nothing.
    return true;
  }
}
