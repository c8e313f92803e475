package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Stand-in for the Bukkit API's LivingEntity. */
public interface LivingEntity extends Entity {
	double getHealth();

	void setHealth(double health);

	double getMaxHealth();

	void setMaxHealth(double health);

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	boolean hasPotionEffect(PotionEffectType type);

	Player getKiller();
}
