/*
 * A plain array of stacks: setItem stores copies, and the hand is always slot 0, as held is never
 * set.
 */
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in host's inventory: getItem returns the stored stack itself, so changing it changes the
 * slot. As a player's inventory it has 36 slots and armour 36-39, the helmet at 39.
 */
public class CraftInventory implements PlayerInventory {
	private final String title;
	private final ItemStack[] slots;
	private int held;

	public CraftInventory(InventoryHolder holder, int size, String title) {
		this.title = title;
		this.slots = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item == null ? null : new ItemStack(item);
	}

	/** Fills similar stacks up to 64, then free slots; returns what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			// Only the first 36 slots take items, even in a larger menu, unlike Bukkit.
			for (int s = 0; s < Math.min(36, slots.length) && amount > 0; s++) {
				if (slots[s] != null && slots[s].isSimilar(items[i]) && slots[s].getAmount() < 64) {
					// Every item stacks to 64 here.
					int moved = Math.min(amount, 64 - slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int s = 0; s < Math.min(36, slots.length) && amount > 0; s++) {
				if (slots[s] == null) {
					slots[s] = new ItemStack(items[i]);
					slots[s].setAmount(amount);
					amount = 0;
				}
			}
			if (amount > 0) {
				ItemStack rest = new ItemStack(items[i]);
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public boolean contains(ItemStack item) {
		for (ItemStack s : slots) {
			if (s != null && s.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getHelmet() {
		return slots[39];
	}

	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	public ItemStack getItemInHand() {
		return slots[held] == null ? new ItemStack(org.bukkit.Material.AIR) : slots[held];
	}

	public void setItemInHand(ItemStack item) {
		setItem(held, item);
	}
}
