/*
 * Unlike Bukkit's Server, which extends PluginMessageRecipient, this interface extends no other
 * type.
 */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API's Server: the members Essentials2 calls. */
public interface Server {
	Inventory createInventory(InventoryHolder owner, int size, String title);

	int broadcastMessage(String message);

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	Player getPlayerExact(String name);

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);

	World getWorld(String name);

	boolean dispatchCommand(CommandSender sender, String line);

	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	PluginCommand getPluginCommand(String name);

	HelpMap getHelpMap();

	Logger getLogger();

	void shutdown();
}
