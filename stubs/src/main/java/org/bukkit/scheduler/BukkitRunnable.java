package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's BukkitRunnable, run by the server's ticks. */
public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		task = ((CraftServer) Bukkit.getServer()).schedule(plugin, this, delay, period);
		return task;
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
		}
	}
}
