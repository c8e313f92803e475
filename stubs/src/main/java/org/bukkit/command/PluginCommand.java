package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's PluginCommand: a plugin.yml command and its executor. */
public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, String usage, Plugin plugin) {
		super(name, usage);
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	/** False sends the usage; a disabled plug-in's command does not run. */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled() || executor == null) {
			throw new IllegalStateException("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled");
		}
		return executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
