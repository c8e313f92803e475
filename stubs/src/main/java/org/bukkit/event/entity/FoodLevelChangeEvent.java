package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

/** Stand-in for the Bukkit API's FoodLevelChangeEvent. */
public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
	/**
	 * The level is ignored, unlike Bukkit.
	 */
	public FoodLevelChangeEvent(HumanEntity what, int level) {
		super(what);
	}

	@Override
	public HumanEntity getEntity() {
		return (HumanEntity) entity;
	}
}
