/*
 * Handles clicks in the report inventories. A click on an item in "» Reports List" opens a 27-slot
 * view of that player's reports, read from the ban configuration under report.<name>. Each report
 * becomes a head showing who reported and why. Clicks inside any "'s Reports" view are cancelled,
 * so the heads cannot be taken out.
 */
package me.galvimex.Essentials2.Listener;

import java.io.IOException;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Command.CommandReport;
import me.galvimex.Essentials2.Core.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ReportListener implements Listener
{
	Main plugin;
	public ReportListener(Main plugin)
	{
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();
	@EventHandler
	public void onInventoryClick(final InventoryClickEvent e) {
		Player p = (Player)e.getWhoClicked();
		ItemStack clicked = e.getCurrentItem();
		Inventory inventory = e.getInventory();
		if (inventory.getName().equalsIgnoreCase("» Reports List")) {
			// The click is cancelled before the null checks. This way even clicks on empty slots
			// cannot move items in the list.
			e.setCancelled(true);
			if ((e == null) || (e.getCurrentItem() == null)) {
				return;
			}
			if ((clicked == null) || (e.getCurrentItem().getType() == Material.AIR) || (!e.getCurrentItem().hasItemMeta())) {
				e.setCancelled(true);
				return;
			}
			// The "§c" colour code is removed from the display name. The plain name is then used
			// as the key under report. and to look up the offline player.
			String name = clicked.getItemMeta().getDisplayName().replaceAll("§c", "");
			Inventory inv = api.getInv(27, ChatColor.RED + name + ChatColor.BLUE + "'s Reports");
			// "times" counts the reports, and entry i of the sender and reason lists belong
			// together. Both lists need at least "times" entries, or indexing throws. Only the
			// first 27 reports fit the view.
			for (int i = 0; i < this.plugin.ban.getInt("report." + name + ".times") && i < inv.getSize(); i++) {
				OfflinePlayer target = Bukkit.getOfflinePlayer(name);
				// The reporter's head is built from the i-th sender name.
				OfflinePlayer reporter = Bukkit.getOfflinePlayer(this.plugin.ban.getStringList("report." + name + ".sender").toArray()[i].toString());
				ItemStack item = CommandReport.getPlayerHead(reporter, ChatColor.RED + target.getName(), ChatColor.RED + "Reported by: " + ChatColor.BOLD + ChatColor.YELLOW + this.plugin.ban.getStringList("report." + name + ".sender").toArray()[i], ChatColor.RED + "Reason: " + ChatColor.BOLD + ChatColor.YELLOW + this.plugin.ban.getStringList("report." + name + ".reason").toArray()[i]);
				inv.setItem(i, item);
			}
			// The new view replaces the list the player clicked in.
			p.openInventory(inv);
		} else if (inventory.getName().endsWith(ChatColor.BLUE + "'s Reports")) {
			e.setCancelled(true);
		}
	}
	/**
	 * Writes the ban configuration to banFile. An IOException is only printed, so the stored
	 * reports stay as they were on disk.
	 */
	public void save()
	{
		try
		{
			this.plugin.ban.save(this.plugin.banFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
