package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's Player: the members Essentials2 calls. */
public interface Player extends HumanEntity, OfflinePlayer {
	String getDisplayName();

	void setDisplayName(String name);

	String getPlayerListName();

	void setPlayerListName(String name);

	InetSocketAddress getAddress();

	void kickPlayer(String message);

	void chat(String message);

	/**
	 * Returns nothing in this stub, unlike Bukkit, where it returns the PermissionAttachment it
	 * adds.
	 */
	void addAttachment(Plugin plugin, String node, boolean value);

	void playSound(Location location, Sound sound, float volume, float pitch);

	boolean canSee(Player player);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	boolean isFlying();

	void setFlying(boolean value);

	void setFlySpeed(float value);

	float getFlySpeed();

	void setWalkSpeed(float value);

	float getWalkSpeed();

	int getFoodLevel();

	void setFoodLevel(int value);

	float getSaturation();

	void setSaturation(float value);

	float getExp();

	void setExp(float exp);

	int getLevel();

	void setLevel(int level);

	int getTotalExperience();

	void setTotalExperience(int exp);

	int getExpToLevel();

	void giveExp(int amount);
}
