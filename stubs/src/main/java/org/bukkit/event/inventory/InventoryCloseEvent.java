package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API's InventoryCloseEvent. */
public class InventoryCloseEvent extends InventoryEvent {
	/**
	 * Bukkit takes an InventoryView here instead.
	 */
	public InventoryCloseEvent(HumanEntity player, Inventory inventory) {
		super(player, inventory);
	}
}
