package com.connorlinfoot.titleapi;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** Stand-in for TitleAPI: shows the player its title and tab header and footer, recorded and printed. */
public class TitleAPI {
	public static void sendTitle(Player player, Integer fadeIn, Integer stay, Integer fadeOut, String title, String subtitle) {
		CraftPlayer p = (CraftPlayer) player;
		p.title = title;
		p.subtitle = subtitle;
		p.show("title: " + title + " | " + subtitle);
	}

	public static void sendTabTitle(Player player, String header, String footer) {
		CraftPlayer p = (CraftPlayer) player;
		p.tabHeader = header;
		p.tabFooter = footer;
		p.show("tab: " + header + " | " + footer);
	}
}
