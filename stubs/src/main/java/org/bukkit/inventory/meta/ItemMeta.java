package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;

/** Stand-in for the Bukkit API's ItemMeta: display name, lore and enchantments. */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	/**
	 * ignoreLevelRestriction is unused, and true comes only for a new enchantment, while Bukkit
	 * checks the level range unless told to ignore it and returns true whenever the meta changes.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return enchants.put(ench, level) == null;
	}

	public boolean removeEnchant(Enchantment ench) {
		return enchants.remove(ench) != null;
	}

	public boolean hasEnchant(Enchantment ench) {
		return enchants.containsKey(ench);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	@Override
	@SuppressWarnings("unchecked")
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = getLore();
			copy.enchants = (LinkedHashMap<Enchantment, Integer>) enchants.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta) || o.getClass() != getClass()) {
			return false;
		}
		ItemMeta m = (ItemMeta) o;
		return String.valueOf(displayName).equals(String.valueOf(m.displayName)) && String.valueOf(lore).equals(String.valueOf(m.lore))
				&& enchants.equals(m.enchants);
	}

	@Override
	public int hashCode() {
		return String.valueOf(displayName).hashCode();
	}

	/** How the stand-in prints an item: name, lore and enchantments, colours stripped. */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		if (displayName != null) {
			s.append(" \"").append(ChatColor.stripColor(displayName)).append('"');
		}
		if (lore != null) {
			s.append(" ").append(ChatColor.stripColor(lore.toString()));
		}
		for (Enchantment e : enchants.keySet()) {
			s.append(" +").append(e.getName());
		}
		return s.toString();
	}
}
