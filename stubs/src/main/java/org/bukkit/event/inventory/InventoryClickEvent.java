package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit API's InventoryClickEvent: a click on one slot of the open inventory. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final int slot;
	private final InventoryType.SlotType slotType;

	/**
	 * Takes an inventory rather than Bukkit's InventoryView, and no click type or action.
	 */
	public InventoryClickEvent(HumanEntity player, Inventory inventory, InventoryType.SlotType slotType, int slot) {
		super(player, inventory);
		this.slotType = slotType;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() {
		return getPlayer();
	}

	public int getSlot() {
		return slot;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return getInventory().getItem(slot);
	}
}
