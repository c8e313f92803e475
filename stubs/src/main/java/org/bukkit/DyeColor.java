package org.bukkit;

/** Stand-in for the Bukkit API's dye colours with their wool data values. */
public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	public byte getData() {
		return (byte) ordinal();
	}
}
