package org.bukkit.potion;

/** Stand-in for the Bukkit API's potion effect types: the one Essentials2 uses. */
public final class PotionEffectType {
	public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
