package org.bukkit.enchantments;

/** Stand-in for the Bukkit API's EnchantmentTarget. */
public enum EnchantmentTarget {
	ALL, ARMOR, WEAPON, TOOL, BOW
}
