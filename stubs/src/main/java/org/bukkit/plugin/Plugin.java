package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

/** Stand-in for the Bukkit API's Plugin. */
public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Server getServer();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}
