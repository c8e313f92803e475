package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit API's PlayerPickupItemEvent; the item is the stack picked up. */
public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
	public PlayerPickupItemEvent(Player player, ItemStack item) {
		super(player);
	}
}
