package org.bukkit.block;

/** Stand-in for the Bukkit API's Sign state. */
public interface Sign extends BlockState {
	String[] getLines();
}
