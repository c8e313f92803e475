package org.bukkit.event.inventory;

/** Stand-in for the Bukkit API's InventoryType: its slot types. */
public enum InventoryType {
	CHEST, PLAYER;

	public enum SlotType {
		CONTAINER, QUICKBAR, ARMOR, OUTSIDE
	}
}
