package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API's InventoryEvent: the inventory and the player viewing it. */
public abstract class InventoryEvent extends Event {
	private final HumanEntity player;
	private final Inventory inventory;

	public InventoryEvent(HumanEntity player, Inventory inventory) {
		this.player = player;
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public HumanEntity getPlayer() {
		return player;
	}
}
