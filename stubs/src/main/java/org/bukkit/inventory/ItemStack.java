package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Stand-in for the Bukkit API's ItemStack. */
public class ItemStack {
	private final Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	@Deprecated
	public ItemStack(int type) {
		this(Material.getMaterial(type));
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/**
	 * True for any stored meta, even an empty one, unlike Bukkit, which counts only meta that
	 * differs from none.
	 */
	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy; null for air. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		if (meta != null) {
			return meta.clone();
		}
		return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	/**
	 * Always accepts the meta and returns true, unlike Bukkit, which returns false when the meta
	 * does not suit the material.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public int removeEnchantment(Enchantment ench) {
		if (meta == null || !meta.hasEnchant(ench)) {
			return 0;
		}
		int level = meta.getEnchants().get(ench);
		meta.removeEnchant(ench);
		return level;
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && durability == other.durability
				&& (meta == null ? other.meta == null : meta.equals(other.meta));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 31 + amount;
	}

	@Override
	public String toString() {
		return type + " x" + amount + (meta == null ? "" : meta.toString());
	}
}
