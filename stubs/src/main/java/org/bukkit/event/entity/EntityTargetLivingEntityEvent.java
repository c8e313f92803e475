package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API's EntityTargetLivingEntityEvent. */
public class EntityTargetLivingEntityEvent extends EntityEvent implements Cancellable {
	private final LivingEntity target;

	/**
	 * Takes no target reason, unlike Bukkit's constructor.
	 */
	public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target) {
		super(entity);
		this.target = target;
	}

	public LivingEntity getTarget() {
		return target;
	}
}
