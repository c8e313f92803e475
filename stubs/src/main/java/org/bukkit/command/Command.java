package org.bukkit.command;

/** Stand-in for the Bukkit API's Command. */
public abstract class Command {
	private final String name;
	private final String usage;

	/**
	 * Bukkit's Command has no (name, usage) constructor; its constructors take a name alone, or a
	 * name, description, usage and aliases.
	 */
	protected Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
