package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/** Stand-in host's block; a sign block is its own state and holds four lines. */
public class CraftBlock implements Block, Sign {
	private final Material type;
	private final String[] lines = { "", "", "", "" };

	public CraftBlock(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return this;
	}

	public String[] getLines() {
		return lines;
	}
}
