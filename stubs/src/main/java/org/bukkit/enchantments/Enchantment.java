package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the 1.12 Bukkit API's Enchantment: a registry by id and name, closed once the
 * server is up, and the abstract members an enchantment answers. Enchantments are equal by id.
 */
public abstract class Enchantment {
	private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();
	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();
	private static boolean acceptingNew = true;
	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	public abstract EnchantmentTarget getItemTarget();

	public abstract boolean isTreasure();

	public abstract boolean isCursed();

	public abstract boolean conflictsWith(Enchantment other);

	public abstract boolean canEnchantItem(ItemStack item);

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Enchantment && ((Enchantment) obj).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public static void registerEnchantment(Enchantment enchantment) {
		if (BY_ID.containsKey(enchantment.id) || BY_NAME.containsKey(enchantment.getName())) {
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		} else if (!acceptingNew) {
			throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
		}
		BY_ID.put(enchantment.id, enchantment);
		BY_NAME.put(enchantment.getName(), enchantment);
	}

	/** Each server start opens the registry anew, then closes it once it is up. */
	public static void resetRegistrations() {
		BY_ID.clear();
		BY_NAME.clear();
		acceptingNew = true;
	}

	public static void stopAcceptingRegistrations() {
		acceptingNew = false;
	}
}
