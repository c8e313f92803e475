package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Event. The cancelled flag lives here so each Cancellable event
 * shares one implementation.
 */
public abstract class Event {
	private boolean cancelled;

	public String getEventName() {
		return getClass().getSimpleName();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
