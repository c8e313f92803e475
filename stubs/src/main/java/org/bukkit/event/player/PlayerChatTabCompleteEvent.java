package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API's PlayerChatTabCompleteEvent. */
public class PlayerChatTabCompleteEvent extends PlayerEvent {
	private final Collection<String> completions;

	/**
	 * Takes no chat message, unlike Bukkit's constructor.
	 */
	public PlayerChatTabCompleteEvent(Player who, Collection<String> completions) {
		super(who);
		this.completions = completions;
	}

	public Collection<String> getTabCompletions() {
		return completions;
	}
}
