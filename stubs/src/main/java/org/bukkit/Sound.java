package org.bukkit;

/** Stand-in for the Bukkit API's sounds: the one Essentials2 plays. */
public enum Sound {
	BLOCK_NOTE_HARP
}
