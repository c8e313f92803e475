package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the Bukkit API's Block. */
public interface Block {
	Material getType();

	BlockState getState();
}
