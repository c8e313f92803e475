package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.World;

/** Stand-in host's world: a name and nothing more. */
public class CraftWorld implements World {
	private final String name;

	public CraftWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
