package org.bukkit.block;

/** Stand-in for the Bukkit API's BlockState. */
public interface BlockState {
}
