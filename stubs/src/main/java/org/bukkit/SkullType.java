package org.bukkit;

/** Stand-in for the Bukkit API's skull types; PLAYER is ordinal 3. */
public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER, DRAGON
}
