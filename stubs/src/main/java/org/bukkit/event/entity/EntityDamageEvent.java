package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API's EntityDamageEvent. */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION,
		VOID, FALLING_BLOCK, CUSTOM
	}

	private final DamageCause cause;

	/**
	 * The damage is ignored here, while Bukkit keeps it for getDamage.
	 */
	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		super(damagee);
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}
}
