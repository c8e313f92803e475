package org.bukkit.potion;

/** Stand-in for the Bukkit API's PotionEffect. */
public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}
}
