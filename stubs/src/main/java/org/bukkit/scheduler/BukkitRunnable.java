package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's BukkitRunnable, run by the server's ticks, or asynchronously on a thread of its own. */
public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		task = ((CraftServer) Bukkit.getServer()).schedule(plugin, this, delay, period);
		return task;
	}

	/** Runs once, after the delay in ticks. */
	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		task = ((CraftServer) Bukkit.getServer()).schedule(plugin, this, delay, -1);
		return task;
	}

	/** Runs at once on a thread of its own, off the server thread. */
	public BukkitTask runTaskAsynchronously(Plugin plugin) {
		Thread thread = new Thread(this, plugin.getName() + " async task");
		thread.start();
		task = thread::interrupt;
		return task;
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
		}
	}
}
