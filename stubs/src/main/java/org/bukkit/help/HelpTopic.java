package org.bukkit.help;

/** Stand-in for the Bukkit API's HelpTopic: one topic a command. */
public class HelpTopic {
	private final String name;

	public HelpTopic(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
