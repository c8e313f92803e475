package org.bukkit.event;

/** Stand-in for the Bukkit API's EventPriority, in the order handlers run. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
