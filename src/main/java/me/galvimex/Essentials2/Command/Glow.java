/*
 * Every override returns a constant. The enchantment reports level 1 as both start and maximum,
 * targets all items, accepts any item and conflicts with nothing.
 */
package me.galvimex.Essentials2.Command;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * An enchantment with no effect, used only to make an item glow.
 */
public class Glow extends Enchantment {

	/**
	 * The id is only handed to the superclass; nothing here registers the enchantment.
	 */
	public Glow(int id) {
		super(id);
	}

	@Override
	public String getName() {
		return "Glow";
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return EnchantmentTarget.ALL;
	}

	@Override
	public boolean isTreasure() {
		return false;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return true;
	}
}
