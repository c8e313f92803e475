/*
 * Handles clicks in three inventories. In "» Warp List" the clicked item's name selects a warp
 * section, and the player is teleported there. In "» Kits" a 36-slot preview opens, filled with
 * one stack per item named in that kit's comma-separated item string. Clicks in a kit preview,
 * whose title starts with "Kit", are cancelled. Every matched inventory cancels the click first,
 * so its items cannot be moved or taken.
 */
package me.galvimex.Essentials2.Listener;

import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class WarpListener
  implements Listener
{
  Main plugin;
  
  public WarpListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onInventoryClick(InventoryClickEvent e)
  {
    Inventory inv = e.getInventory();
    ItemStack clicked = e.getCurrentItem();
    HumanEntity p = e.getWhoClicked();
    if (inv.getName().equalsIgnoreCase("\u00bb Warp List"))
    {
      e.setCancelled(true);
      if ((e == null) || (e.getCurrentItem() == null)) {
        return;
      }
      if ((clicked == null) || (e.getCurrentItem().getType() == Material.AIR) || (!e.getCurrentItem().hasItemMeta()))
      {
        e.setCancelled(true);
        return;
      }
      // The clicked item's display name is the warp's section name. X, Y and Z are applied in the
      // world the warp was set in.
      ConfigurationSection cs = this.plugin.warp.getConfigurationSection(clicked.getItemMeta().getDisplayName());
      Location loc = new Location(Bukkit.getWorld(cs.getString("world")), cs.getDouble("X"), cs.getDouble("Y"), cs.getDouble("Z"));
      // The location has no yaw or pitch set, so the player arrives facing the default direction.
      p.teleport(loc);
      p.sendMessage(ChatColor.AQUA + "You have been teleported to warp: " + ChatColor.DARK_AQUA + clicked.getItemMeta().getDisplayName());
    }
    else
    {
      if (inv.getName().equalsIgnoreCase("» Kits"))
      {
        e.setCancelled(true);
        if ((e == null) || (e.getCurrentItem() == null)) {
          return;
        }
        if ((clicked == null) || (e.getCurrentItem().getType() == Material.AIR) || (!e.getCurrentItem().hasItemMeta()))
        {
          e.setCancelled(true);
          return;
        }
        // The preview title is "Kit " plus the kit name. Its "Kit" prefix is what the last branch
        // below uses to lock the preview.
        Inventory preview = Bukkit.createInventory(null, 36, "Kit " + clicked.getItemMeta().getDisplayName());
        // Splitting here only gives the number of entries. Each entry is read again inside the
        // loop.
        String[] entries = this.plugin.kit.getString(clicked.getItemMeta().getDisplayName() + ".item").split(",");
        for (int i = 0; i < entries.length; i++) {
          try
          {
            // Entries are upper-cased and trimmed before lookup, so "stone, dirt" yields STONE and
            // DIRT.
            Material item = Material.getMaterial(this.plugin.kit.getString(clicked.getItemMeta().getDisplayName() + ".item").toUpperCase().split(",")[i].trim());
            ItemStack block = new ItemStack(item);
            preview.addItem(block);
          }
          catch (Exception ex)
          {
            p.sendMessage(ChatColor.DARK_RED + "ERROR! One or more items that you put in file kit.yml does not exist, check the file kit.yml");
          }
        }
        p.openInventory(preview);
      }
      else if (inv.getName().startsWith("Kit"))
      {
        // Cancelling here keeps the preview read-only, so viewing a kit never hands out its items.
        e.setCancelled(true);
      }
    }
  }
}
