package org.bukkit.inventory;

/** Stand-in for the Bukkit API's PlayerInventory: slots 0-35, armour 36-39 (helmet 39). */
public interface PlayerInventory extends Inventory {
	ItemStack getHelmet();

	void setHelmet(ItemStack helmet);

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);
}
