package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

/** Stand-in for the Bukkit API's Entity. */
public interface Entity extends CommandSender {
	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	EntityDamageEvent getLastDamageCause();

	void setLastDamageCause(EntityDamageEvent event);

	int getFireTicks();

	void setFireTicks(int ticks);

	boolean isInvulnerable();

	void setInvulnerable(boolean flag);

	String getCustomName();

	void setCustomName(String name);
}
