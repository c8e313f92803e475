package org.inventivetalent.bossbar;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** Stand-in for BossBarAPI: shows the player the bar's text and its removal, recorded and printed. */
public class BossBarAPI {
	public enum Color {
		PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
	}

	public enum Style {
		PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
	}

	public enum Property {
		DARKEN_SKY, PLAY_MUSIC, CREATE_FOG
	}

	public static void addBar(Player player, BaseComponent message, Color color, Style style, float progress, int timeout, long interval,
			Property... properties) {
		CraftPlayer p = (CraftPlayer) player;
		p.bossBar = message.toLegacyText();
		p.show("bossbar: " + p.bossBar);
	}

	public static void removeBar(Player player) {
		CraftPlayer p = (CraftPlayer) player;
		if (p.bossBar != null) {
			p.bossBar = null;
			p.show("bossbar removed");
		}
	}

	public static void removeAllBars(Player player) {
		removeBar(player);
	}
}
