package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API's JavaPlugin. It is set up from its class loader at construction, so
 * field initialisers may call getConfig, getDataFolder and getDescription.
 */
public abstract class JavaPlugin implements Plugin {
	private final PluginClassLoader loader;
	private boolean enabled;
	private FileConfiguration config;

	public JavaPlugin() {
		// A foreign class loader fails here with ClassCastException, while Bukkit throws
		// IllegalStateException instead.
		loader = (PluginClassLoader) getClass().getClassLoader();
	}

	public String getName() {
		return loader.description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return loader.description;
	}

	public File getDataFolder() {
		return loader.dataFolder;
	}

	public Server getServer() {
		return loader.server;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		if (enabled != value) {
			enabled = value;
			if (value) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginCommand getCommand(String name) {
		// No lower-casing or prefixed fallback here, unlike Bukkit, which looks the name up in
		// lower case and then as the plug-in name, a colon and the command.
		PluginCommand command = getServer().getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	public InputStream getResource(String name) {
		try {
			URL url = loader.findResource(name);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** config.yml from the data folder, with the jar's config.yml as defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml: " + e);
		}
	}

	@Override
	public String toString() {
		return getDescription().getFullName();
	}
}
