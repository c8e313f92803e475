package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for the Bukkit API's HumanEntity. */
public interface HumanEntity extends LivingEntity {
	PlayerInventory getInventory();

	Inventory getEnderChest();

	void openInventory(Inventory inventory);

	void closeInventory();

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	GameMode getGameMode();

	void setGameMode(GameMode mode);
}
