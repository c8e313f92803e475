package org.bukkit.command;

import java.util.List;

/** Stand-in for the Bukkit API's Command. */
public abstract class Command {
	private final String name;
	private final List<String> aliases;
	private final String usage;

	protected Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
