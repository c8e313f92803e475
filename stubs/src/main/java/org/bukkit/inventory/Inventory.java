package org.bukkit.inventory;

import java.util.HashMap;

/** Stand-in for the Bukkit API's Inventory. */
public interface Inventory {
	String getName();

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	boolean contains(ItemStack item);

	void clear();

	ItemStack[] getContents();
}
