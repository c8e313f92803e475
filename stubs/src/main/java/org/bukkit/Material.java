package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bukkit API's Material with legacy numeric ids: the constants Essentials2 names,
 * those the shipped kit.yml uses and common blocks for /hat.
 */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20), WOOL(35),
	GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), BOOKSHELF(47), TORCH(50), CHEST(54), DIAMOND_BLOCK(57), WORKBENCH(58),
	SIGN_POST(63), WALL_SIGN(68), ICE(79), PUMPKIN(86), GLOWSTONE(89), JACK_O_LANTERN(91), STAINED_GLASS(95),
	MELON_BLOCK(103), EMERALD_BLOCK(133), BEACON(138), STAINED_GLASS_PANE(160),
	IRON_PICKAXE(257), APPLE(260), BOW(261), ARROW(262), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272),
	STONE_PICKAXE(274), DIAMOND_SWORD(276), BREAD(297), IRON_HELMET(306), IRON_CHESTPLATE(307), GOLDEN_APPLE(322),
	BOOK(340), COMPASS(345), INK_SACK(351), COOKED_BEEF(364), EYE_OF_ENDER(381), SKULL_ITEM(397);

	private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
	private final int id;

	static {
		for (Material m : values()) {
			BY_ID.put(m.id, m);
		}
	}

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Ids below 256 are blocks, as in the 1.12 game. */
	public boolean isBlock() {
		return id < 256;
	}

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public static Material getMaterial(int id) {
		return BY_ID.get(id);
	}
}
