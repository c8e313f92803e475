/*
 * The spawn is stored as plain fields rather than a serialized Location, and /spawn rebuilds the
 * Location from those fields. Both commands need a player sender and their own permission node.
 * Each write is saved to disk immediately.
 */
package me.galvimex.Essentials2.Command;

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

/**
 * Handles /setspawn and /spawn. The spawn is the "spawn" section of the config, holding world, x,
 * y, z, yaw and pitch.
 */
public class CommandSpawn implements CommandExecutor {

	private final Main plugin;

	public CommandSpawn(Main plugin) {
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		String prefix = Message.TITLE.toString();
		// This check runs before either command, so the cast below only happens when it returns
		// false.
		if (api.isPlayer(sender)) return true;
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("setspawn")) {
			if (api.Perm(sender, "essentials2.setspawn")) return true;
			Location loc = player.getLocation();
			// Only the world name is stored, and /spawn looks it up again with Bukkit.getWorld;
			// that returns null if no loaded world has this name.
			plugin.getConfig().set("spawn.world", loc.getWorld().getName());
			plugin.getConfig().set("spawn.x", loc.getX());
			plugin.getConfig().set("spawn.y", loc.getY());
			plugin.getConfig().set("spawn.z", loc.getZ());
			plugin.getConfig().set("spawn.yaw", loc.getYaw());
			plugin.getConfig().set("spawn.pitch", loc.getPitch());
			plugin.saveConfig();
			player.sendMessage(prefix + ChatColor.GREEN + "You have set the spawn!");
		}
		else if (cmd.getName().equalsIgnoreCase("spawn")) {
			if (api.Perm(sender, "essentials2.spawn")) return true;
			// The section exists only after /setspawn has run at least once, or if the config file
			// already has it.
			ConfigurationSection cs = plugin.getConfig().getConfigurationSection("spawn");
			if (cs == null) {
				player.sendMessage(prefix + ChatColor.DARK_RED + "No spawn is set!");
				return true;
			}
			// Yaw and pitch were stored as floats but are read back with getDouble and cast down
			// again.
			player.teleport(new Location(Bukkit.getWorld(cs.getString("world")), cs.getDouble("x"), cs.getDouble("y"), cs.getDouble("z"), (float) cs.getDouble("yaw"), (float) cs.getDouble("pitch")));
			player.sendMessage(prefix + ChatColor.GREEN + "You have been teleported to the spawn!");
		}
		// Every path returns true, so Bukkit never shows the usage text, even for an unmatched
		// command name.
		return true;
	}
}
