package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API's PlayerCommandPreprocessEvent. */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
	private String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * No null or empty check here, unlike Bukkit.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
