/*
 * State sits in plain fields that only setters change, so effects never expire and fire never
 * burns down.
 */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in host's player: its state, and everything it is shown, printed as "[name] text" with
 * colour codes stripped and kept in {@link #received}. A new one stands for each join; an offline
 * one stands for a name the server was asked about.
 */
public class CraftPlayer implements Player {
	/** What /ping and /whois read by reflection: a handle with a public ping field. */
	public static class Handle {
		public int ping;
	}

	private final CraftServer server;
	private final String name;
	private final String address;
	private final Handle handle = new Handle();
	public final List<String> received = new ArrayList<String>();
	public boolean online;
	public Player killer;
	public String title;
	public String subtitle;
	public String tabHeader;
	public String tabFooter;
	public String bossBar;
	private final Set<String> nodes = new HashSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();
	private final CraftInventory inventory = new CraftInventory(null, 40, "Inventory");
	private final CraftInventory enderChest;
	private Inventory open;
	private Location location;
	private String displayName;
	private String listName;
	private String customName;
	private EntityDamageEvent lastDamage;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private double maxHealth = 20;
	private int food = 20;
	private float saturation = 5;
	private float exp;
	private int level;
	private int totalExp;
	private int fireTicks;
	private boolean invulnerable;
	private boolean allowFlight;
	private boolean flying;
	private float walkSpeed = 0.2f;
	private float flySpeed = 0.1f;

	public CraftPlayer(CraftServer server, String name, String address, Location location) {
		this.server = server;
		this.name = name;
		this.address = address;
		this.location = location;
		this.displayName = name;
		this.listName = name;
		this.enderChest = new CraftInventory(null, 27, "Ender Chest");
	}

	/** Records and prints one line the player is shown. */
	public void show(String line) {
		line = ChatColor.stripColor(line);
		received.add(line);
		server.print("[" + name + "] " + line);
	}

	public Handle getHandle() {
		return handle;
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public void sendMessage(String message) {
		if (online) {
			show(message);
		}
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		// Always the offline-mode UUID of the name, even where the game would give the account's
		// own UUID.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	/**
	 * Ops pass every node and others only nodes added by addAttachment; Bukkit also applies each
	 * permission's default and lets a node set false deny an op.
	 */
	public boolean hasPermission(String node) {
		return isOp() || nodes.contains(node);
	}

	/**
	 * The plugin is ignored and no PermissionAttachment is returned, unlike Bukkit, so a node
	 * lasts until it is set false.
	 */
	public void addAttachment(Plugin plugin, String node, boolean value) {
		if (value) {
			nodes.add(node);
		} else {
			nodes.remove(node);
		}
	}

	public boolean isOnline() {
		return online;
	}

	public Player getPlayer() {
		return this;
	}

	public boolean hasPlayedBefore() {
		return server.lastPlayed(name) > 0;
	}

	public long getLastPlayed() {
		return server.lastPlayed(name);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name == null ? this.name : name;
	}

	public String getPlayerListName() {
		return listName;
	}

	public void setPlayerListName(String name) {
		listName = name == null ? this.name : name;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public InetSocketAddress getAddress() {
		// The port is always 25565, not the client's own port as in the game.
		return InetSocketAddress.createUnresolved(address, 25565);
	}

	public void kickPlayer(String message) {
		if (online) {
			show("kicked: " + message);
			server.quit(this);
		}
	}

	public void chat(String message) {
		server.chat(this, message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("sound: " + sound);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Fires PlayerTeleportEvent; a cancelled one leaves the player where it was. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, location, to);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		// A listener's change to the event's destination is ignored; Bukkit moves the player to
		// the event's final destination.
		location = to;
		return true;
	}

	/** Moves without a teleport event: the host's side of PlayerMoveEvent. */
	public void setLocation(Location to) {
		location = to;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamage;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamage = event;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean flag) {
		invulnerable = flag;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		}
		// Health 0 only stores the number here; in the game it kills the player.
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double health) {
		if (health <= 0) {
			throw new IllegalArgumentException("Max health must be greater than 0");
		}
		maxHealth = health;
		this.health = Math.min(this.health, health);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// Replaces any effect of the same type and returns true; Bukkit's one-argument form
		// returns false and keeps the old effect.
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Player getKiller() {
		return killer;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	/** Closes what is open, fires InventoryOpenEvent, then shows the title and each filled slot. */
	public void openInventory(Inventory inv) {
		closeInventory();
		InventoryOpenEvent event = new InventoryOpenEvent(this, inv);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		open = inv;
		show("inventory \"" + inv.getName() + "\"");
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				show("  " + i + ": " + inv.getItem(i));
			}
		}
	}

	public void closeInventory() {
		if (open != null) {
			Inventory was = open;
			open = null;
			server.getPluginManager().callEvent(new InventoryCloseEvent(this, was));
		}
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		// Asking to fly without allowed flight just leaves flying off; Bukkit throws
		// IllegalArgumentException.
		flying = value && allowFlight;
	}

	private static float speed(float value) {
		if (value < -1 || value > 1) {
			throw new IllegalArgumentException(value + " is too high / low; it must be between -1 and 1");
		}
		return value;
	}

	public void setFlySpeed(float value) {
		flySpeed = speed(value);
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public void setWalkSpeed(float value) {
		walkSpeed = speed(value);
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int value) {
		food = value;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float value) {
		saturation = value;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTotalExperience() {
		return totalExp;
	}

	public void setTotalExperience(int exp) {
		totalExp = exp;
	}

	/** The experience the current level needs, along the game's level curve. */
	public int getExpToLevel() {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}

	public void giveExp(int amount) {
		exp += (float) amount / getExpToLevel();
		totalExp += amount;
		while (exp >= 1) {
			exp = (exp - 1) * getExpToLevel();
			level++;
			exp /= getExpToLevel();
		}
	}

	/** A player's slot clicked with no menu open is in its own inventory; 36-39 are armour. */
	public Inventory clickedInventory() {
		return open != null ? open : inventory;
	}

	public boolean isArmourSlot(Inventory inv, int slot) {
		return inv == inventory && slot >= 36;
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
