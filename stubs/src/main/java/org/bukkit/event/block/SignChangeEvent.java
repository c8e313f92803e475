package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit API's SignChangeEvent; the lines are written to the sign as left. */
public class SignChangeEvent extends Event implements Cancellable {
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}
}
