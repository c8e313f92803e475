package org.bukkit;

/** Stand-in for the Bukkit API's World. */
public interface World {
	String getName();
}
