package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API's FoodLevelChangeEvent. */
public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
	private final int level;

	public FoodLevelChangeEvent(HumanEntity what, int level) {
		super(what);
		this.level = level;
	}

	@Override
	public HumanEntity getEntity() {
		return (HumanEntity) entity;
	}
}
