package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API's InventoryOpenEvent. */
public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
	/**
	 * Bukkit takes an InventoryView here instead.
	 */
	public InventoryOpenEvent(HumanEntity player, Inventory inventory) {
		super(player, inventory);
	}
}
