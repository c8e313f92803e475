package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/** Stand-in for the Bukkit API's PlayerInteractEvent. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	private final Action action;
	private final Block block;

	/**
	 * Takes no item or block face, unlike Bukkit's constructor.
	 */
	public PlayerInteractEvent(Player who, Action action, Block clicked) {
		super(who);
		this.action = action;
		this.block = clicked;
	}

	public Action getAction() {
		return action;
	}

	public Block getClickedBlock() {
		return block;
	}
}
