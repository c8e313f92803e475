package org.bukkit.help;

/** Stand-in for the Bukkit API's HelpMap: a topic "/name" for every command and alias. */
public interface HelpMap {
	HelpTopic getHelpTopic(String name);
}
