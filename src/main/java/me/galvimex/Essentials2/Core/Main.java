/*
 * Plugin entry point that holds the server-wide state shared by the command executors and
 * listeners: timed punishment maps, player lists, fixed GUI inventories and YAML-backed data
 * files. On enable it hands itself to the updater, starts a repeating chat broadcast, binds each
 * command name to an executor built with this instance, creates missing data files and fills the
 * ban and mute maps from bans.yml, then registers listeners, a custom enchantment and optional
 * boss bars. On disable those same maps are written back under the same bans.yml sections, so load
 * and save must keep matching section names. Home locations live in homes.yml under
 * homes.<uuid>.<lowercased name>.
 */
package me.galvimex.Essentials2.Core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galvimex.Essentials2.Api.Updater;
import me.galvimex.Essentials2.Command.ChatManager;
import me.galvimex.Essentials2.Command.CommandAFK;
import me.galvimex.Essentials2.Command.CommandAlt;
import me.galvimex.Essentials2.Command.CommandBack;
import me.galvimex.Essentials2.Command.CommandBan;
import me.galvimex.Essentials2.Command.CommandBanList;
import me.galvimex.Essentials2.Command.CommandBossBar;
import me.galvimex.Essentials2.Command.CommandCheck;
import me.galvimex.Essentials2.Command.CommandColorChat;
import me.galvimex.Essentials2.Command.CommandDelhome;
import me.galvimex.Essentials2.Command.CommandFake;
import me.galvimex.Essentials2.Command.CommandFly;
import me.galvimex.Essentials2.Command.CommandGod;
import me.galvimex.Essentials2.Command.CommandHat;
import me.galvimex.Essentials2.Command.CommandHeal;
import me.galvimex.Essentials2.Command.CommandHome;
import me.galvimex.Essentials2.Command.CommandKick;
import me.galvimex.Essentials2.Command.CommandKit;
import me.galvimex.Essentials2.Command.CommandLoad;
import me.galvimex.Essentials2.Command.CommandMaxHealth;
import me.galvimex.Essentials2.Command.CommandMute;
import me.galvimex.Essentials2.Command.CommandNick;
import me.galvimex.Essentials2.Command.CommandPing;
import me.galvimex.Essentials2.Command.CommandPunish;
import me.galvimex.Essentials2.Command.CommandReport;
import me.galvimex.Essentials2.Command.CommandSay;
import me.galvimex.Essentials2.Command.CommandSkull;
import me.galvimex.Essentials2.Command.CommandSpawn;
import me.galvimex.Essentials2.Command.CommandSpeed;
import me.galvimex.Essentials2.Command.CommandStop;
import me.galvimex.Essentials2.Command.CommandSudo;
import me.galvimex.Essentials2.Command.CommandTeleport;
import me.galvimex.Essentials2.Command.CommandTell;
import me.galvimex.Essentials2.Command.CommandVanish;
import me.galvimex.Essentials2.Command.CommandWarp;
import me.galvimex.Essentials2.Command.CommandWelcome;
import me.galvimex.Essentials2.Command.CommandWhoIs;
import me.galvimex.Essentials2.Command.CommandXp;
import me.galvimex.Essentials2.Command.CustomInventory;
import me.galvimex.Essentials2.Command.Glow;
import me.galvimex.Essentials2.Command.Message;
import me.galvimex.Essentials2.Command.TabCompletation;
import me.galvimex.Essentials2.Listener.AltCheckerList;
import me.galvimex.Essentials2.Listener.MyListener;
import me.galvimex.Essentials2.Listener.PunishListener;
import me.galvimex.Essentials2.Listener.ReportListener;
import me.galvimex.Essentials2.Listener.WarpListener;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.inventivetalent.bossbar.BossBarAPI;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Timed bans keyed by string; config() fills it from the "tempbans" section of bans.yml and
	 * onDisable writes it back there.
	 */
	public static HashMap<String, Long> banned = new HashMap<String, Long>();
	public static HashMap<String, Long> end = new HashMap<String, Long>();
	public static HashMap<String, String> kits = new HashMap<String, String>();
	/**
	 * Unlike banned, muted, muted5 and muted10, this map and banned10 are neither loaded nor
	 * written by this class.
	 */
	public static HashMap<String, Long> banned5 = new HashMap<String, Long>();
	public static HashMap<String, Long> banned10 = new HashMap<String, Long>();
	/**
	 * Filled from and saved to the "tempmute" section; muted5 uses "mutefive" and muted10 uses
	 * "muteten".
	 */
	public static HashMap<String, Long> muted = new HashMap<String, Long>();
	public static HashMap<String, Long> muted5 = new HashMap<String, Long>();
	public static HashMap<String, Long> muted10 = new HashMap<String, Long>();
	/**
	 * Keyed by the Player object, not by name or UUID, so an entry is tied to that player's
	 * session object.
	 */
	public static HashMap<Player, Location> back = new HashMap<Player, Location>();
	public static HashMap<String, Inventory> inventories = new HashMap<String, Inventory>();
	public String p = "";
	public ArrayList<Player> burn = new ArrayList<Player>();
	public ArrayList<Player> afk = new ArrayList<Player>();
	public ArrayList<Player> freeze = new ArrayList<Player>();
	public ArrayList<Player> vanish = new ArrayList<Player>();
	public Map<Player, Player> teleport = new HashMap<Player, Player>();
	public int maxHealth = 20;
	public int speed = 0;
	/**
	 * Static, unlike most of the player collections here, so it can be reached without a Main
	 * reference.
	 */
	public static HashMap<Player, Player> target = new HashMap<Player, Player>();
	public ArrayList<Player> god = new ArrayList<Player>();
	public static String name;
	public static int size;
	public Inventory inv;
	/**
	 * Static switches shared across the plugin; chat starts enabled and maintenance starts off.
	 */
	public static boolean chat = true;
	public static boolean maintenance = false;
	/**
	 * Set only by registerBossBar when BossOnEnable is true; onDisable reads it to decide whether
	 * bars must be removed from online players.
	 */
	public static boolean boss = false;
	public HashMap<Player, String> msg = new HashMap<Player, String>();
	/**
	 * Assigned at the end of config() to the merged messages.yml contents, together with
	 * LANG_FILE.
	 */
	public static YamlConfiguration LANG;
	public static File LANG_FILE;
	/**
	 * Created with no holder when the class loads; the static block below fills their slots once,
	 * so every player opening them sees the same shared inventory. Sizes are multiples of 9, one
	 * row per 9 slots.
	 */
	public static Inventory myInventory = Bukkit.createInventory(null, 9, "» Gamemode GUI");
	public static Inventory punish = Bukkit.createInventory(null, 54, "« Punishment GUI »");
	public static Inventory chatinventory = Bukkit.createInventory(null, 18, "» ChatColor");
	public static Inventory report = Bukkit.createInventory(null, 54, "» Reports List");
	/**
	 * Set in onEnable to this instance, the same object handed to Updater.plugin.
	 */
	public static Object plugin;

	/*
	 * Configfile
	 */
	public FileConfiguration config = getConfig();
	/**
	 * config() tests this path to decide whether to copy the bundled config.yml into the data
	 * folder.
	 */
	public File configFile = new File(this.getDataFolder(), "config.yml");

	/** A reload replaces getConfig(); config follows it, so readers see the reloaded file. */
	@Override
	public void reloadConfig() {
		super.reloadConfig();
		config = getConfig();
	}
	/*
	 * Warp.yml
	 */
	public File warpFile = new File(getDataFolder(), "warp.yml");
	/**
	 * loadConfiguration on a missing file yields an empty configuration. These files are read here
	 * at construction, before config() creates any of them; config() reloads kit after copying it.
	 */
	public FileConfiguration warp = YamlConfiguration.loadConfiguration(warpFile);

	/*
	 * Alt.file
	 */
	public File altFile = new File(getDataFolder(), "alt.yml");
	/**
	 * Loaded at construction; config() may create the file afterwards but does not reload this
	 * object, and adds a "players.Test" default to it in memory only.
	 */
	public FileConfiguration alt = YamlConfiguration.loadConfiguration(altFile);
	
	/*
	 * Ban.yml
	 */
	public File banFile = new File(getDataFolder(), "bans.yml");
	/**
	 * Read at construction; config() saves it and then copies its tempbans, mutefive, muteten and
	 * tempmute sections into the static maps.
	 */
	public FileConfiguration ban = YamlConfiguration.loadConfiguration(banFile);

	/*
	 * Home.yml
	 */
	public File homeFile = new File(getDataFolder(), "homes.yml");
	/**
	 * In-memory home store; setHome and delHome change it and save to homeFile straight away.
	 */
	public FileConfiguration home = YamlConfiguration.loadConfiguration(homeFile);

	/*
	 * Message.yml
	 */
	public File messageFile = new File(this.getDataFolder(), "messages.yml");
	/**
	 * Only the object used by config() to set copyDefaults; the merged message config that other
	 * code reads is loaded separately into LANG.
	 */
	public FileConfiguration message = YamlConfiguration.loadConfiguration(this.messageFile);

	/*
	 * Kit.yml
	 */

	public File kitFile = new File(getDataFolder(), "kit.yml");
	/**
	 * Replaced in config() by a fresh load once kit.yml has been copied from the jar, because this
	 * first load ran before the file existed.
	 */
	public FileConfiguration kit = YamlConfiguration.loadConfiguration(kitFile);

	/**
	 * Order matters: Updater.plugin is set before Updater.check() runs, commands are bound before
	 * config() loads the ban maps, and boss bars are added last, only to players online at that
	 * moment.
	 */
	public void onEnable() {
		plugin = Updater.plugin = this;
		Updater.check();
		// The timer uses broadcastInterval and list, both read from getConfig() when this instance
		// was constructed, so a later reload does not change them.
		broadcast();
		registerCommands();
		config();
		registerGlow();
		registerEvents();
		registerBossBar();
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + this.getDescription().getName() + ChatColor.AQUA + " enabled (" + ChatColor.RED + "V." + this.getDescription().getVersion() + ChatColor.AQUA + ")");
	}

	/**
	 * Boss bars are removed first, and only when registerBossBar turned them on; then each timed
	 * ban and mute map is written entry by entry into bans.yml.
	 */
	public void onDisable() {
		if (boss) {
			for(Player player : Bukkit.getOnlinePlayers()){
				BossBarAPI.removeBar(player);
			}
			boss = false;
		}
		// Only keys present in the maps are set; nothing here clears a section, so keys already in
		// the loaded file stay unless other code removed them from ban. The file is saved after
		// each entry, and when all four maps are empty no save happens here.
		for(Map.Entry<String, Long> entry : banned.entrySet()) {
			ban.set("tempbans." + entry.getKey(), entry.getValue());
			save(ban, banFile);
		}
		for(Map.Entry<String, Long> entry : muted10.entrySet()) {
			ban.set("muteten." + entry.getKey(), entry.getValue());
			save(ban, banFile);
		}
		for(Map.Entry<String, Long> entry : muted5.entrySet()) {
			ban.set("mutefive." + entry.getKey(), entry.getValue());
			save(ban, banFile);
		}
		for(Map.Entry<String, Long> entry : muted.entrySet()) {
			ban.set("tempmute." + entry.getKey(), entry.getValue());
			save(ban, banFile);
		}
	}

	/**
	 * Writes f to p; an IOException is printed to standard output and not rethrown, so callers
	 * carry on as if the save worked.
	 */
	public void save(FileConfiguration f, File p) {
		try {
			f.save(p);
		} catch(IOException e) {
			System.out.println(e);
		}
	}

	/**
	 * Every name here must be declared in plugin.yml: getCommand returns null for an unknown name
	 * and the setExecutor call would then throw. Names that share an executor class, such as tp,
	 * tpa and tpr, each get a separate instance built with this plugin.
	 */
	public void registerCommands() {

		getCommand("afk").setExecutor(new CommandAFK(this));
		getCommand("altcheck").setExecutor(new CommandAlt(this));
		getCommand("iplookup").setExecutor(new CommandAlt(this));
		getCommand("back").setExecutor(new CommandBack(this));
		getCommand("ban").setExecutor(new CommandBan(this));
		getCommand("banlist").setExecutor(new CommandBanList(this));
		getCommand("bossbar").setExecutor(new CommandBossBar(this));
		getCommand("kits").setExecutor(new CommandKit(this));
		getCommand("kit").setExecutor(new CommandKit(this));
		getCommand("check").setExecutor(new CommandCheck(this));
		getCommand("chatcolor").setExecutor(new CommandColorChat(this));
		getCommand("chatlock").setExecutor(new ChatManager(this));
		getCommand("chatunlock").setExecutor(new ChatManager(this));
		// "clear" shares the CommandHat executor class with "hat".
		getCommand("clear").setExecutor(new CommandHat(this));
		getCommand("clearchat").setExecutor(new ChatManager(this));
		getCommand("delhome").setExecutor(new CommandDelhome(this));
		getCommand("delwarp").setExecutor(new CommandWarp(this));
		getCommand("eload").setExecutor(new CommandLoad(this));
		getCommand("enderchest").setExecutor(new CustomInventory(this));
		getCommand("eunload").setExecutor(new CommandLoad(this));
		getCommand("ereload").setExecutor(new CommandLoad(this));
		getCommand("fakeop").setExecutor(new CommandFake(this));
		getCommand("fakejoin").setExecutor(new CommandFake(this));
		getCommand("fakequit").setExecutor(new CommandFake(this));
		getCommand("fly").setExecutor(new CommandFly(this));
		getCommand("gamemode").setExecutor(new CustomInventory(this));
		getCommand("god").setExecutor(new CommandGod(this));
		getCommand("hat").setExecutor(new CommandHat(this));
		getCommand("heal").setExecutor(new CommandHeal(this));
		getCommand("helpop").setExecutor(new CommandTell(this));
		getCommand("home").setExecutor(new CommandHome(this));
		getCommand("homes").setExecutor(new CommandHome(this));
		getCommand("invsee").setExecutor(new CustomInventory(this));
		getCommand("kick").setExecutor(new CommandKick(this));
		getCommand("maintenance").setExecutor(new CommandStop(this));
		getCommand("maxhealth").setExecutor(new CommandMaxHealth(this));
		getCommand("mute").setExecutor(new ChatManager(this));
    	getCommand("nick").setExecutor(new CommandNick(this));
		getCommand("ping").setExecutor(new CommandPing(this));
		getCommand("prefix").setExecutor(new CommandColorChat(this));
		getCommand("punish").setExecutor(new CommandPunish(this));
		getCommand("report").setExecutor(new CommandReport(this));
		getCommand("reports").setExecutor(new CommandReport(this));
		getCommand("say").setExecutor(new CommandSay(this));
		getCommand("sethome").setExecutor(new CommandHome(this));
		getCommand("setspawn").setExecutor(new CommandSpawn(this));
		getCommand("setwarp").setExecutor(new CommandWarp(this));
		getCommand("skull").setExecutor(new CommandSkull(this));
		getCommand("sudo").setExecutor(new CommandSudo(this));
		getCommand("spawn").setExecutor(new CommandSpawn(this));
		getCommand("speed").setExecutor(new CommandSpeed(this));
		getCommand("stop").setExecutor(new CommandStop(this));
		getCommand("tell").setExecutor(new CommandTell(this));
		getCommand("tp").setExecutor(new CommandTeleport(this));
		getCommand("tpa").setExecutor(new CommandTeleport(this));
		getCommand("tpall").setExecutor(new CommandTeleport(this));
		getCommand("tpaccept").setExecutor(new CommandTeleport(this));
		getCommand("tpdeny").setExecutor(new CommandTeleport(this));
		getCommand("tempban").setExecutor(new CommandBan(this));
		getCommand("tempmute").setExecutor(new CommandMute(this));
		getCommand("tpr").setExecutor(new CommandTeleport(this));
		getCommand("unban").setExecutor(new CommandBan(this));
		getCommand("unmute").setExecutor(new CommandMute(this));
		getCommand("vanish").setExecutor(new CommandVanish(this));
		getCommand("warp").setExecutor(new CommandWarp(this));
		getCommand("welcome").setExecutor(new CommandWelcome(this));
		getCommand("whois").setExecutor(new CommandWhoIs(this));
		getCommand("xp").setExecutor(new CommandXp(this));

		/*
		 * TabCompletion
		 */

		getCommand("chatcolor").setTabCompleter(new TabCompletation());
		getCommand("hat").setTabCompleter(new TabCompletation());
		getCommand("clearchat").setTabCompleter(new TabCompletation());
		getCommand("xp").setTabCompleter(new TabCompletation());
		getCommand("tempmute").setTabCompleter(new TabCompletation());
		getCommand("tempban").setTabCompleter(new TabCompletation());
		getCommand("unban").setTabCompleter(new TabCompletation());
		getCommand("unmute").setTabCompleter(new TabCompletation());
		getCommand("eload").setTabCompleter(new TabCompletation());
		getCommand("eunload").setTabCompleter(new TabCompletation());
		getCommand("ereload").setTabCompleter(new TabCompletation());
	}

	/**
	 * Creates the data folder and any missing data files, copying the bundled config.yml, kit.yml
	 * and messages.yml from the jar where they are missing, then loads timed punishments and
	 * merges message defaults.
	 */
	public void config() {

		// Must run before the createNewFile calls, which fail with an IOException when the parent
		// folder is absent.
		getDataFolder().mkdirs();
		if (!configFile.exists()) {
			try {
				// Any failure while copying config.yml is caught and ignored, so the plugin then
				// runs on getConfig() as already loaded.
				config.options().copyDefaults(true);
				copy(getResource("config.yml"), configFile);
			} catch (Exception e) {
			}
		}

		if (!warpFile.exists()) {
			try {
				warpFile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file warp.yml!");
			}
		}

		if (!kitFile.exists()) {

			try {
				// The empty file is created first, then overwritten by copy() with the jar's
				// kit.yml, and kit is reloaded from it.
				kitFile.createNewFile();
				kit.options().copyDefaults(true);
				copy(getResource("kit.yml"), kitFile);
				kit = YamlConfiguration.loadConfiguration(kitFile);
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file kit.yml!");
			}

		}

		if (!homeFile.exists()) {
			try {
				homeFile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file homes.yml!");
			}
		}

		if (!banFile.exists()) {
			try {
				banFile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file bans.yml");
			}
		}

		if (!messageFile.exists()) {

			try {
				// messages.yml is copied from the jar here; missing keys are filled in from the
				// Message enum at the end of this method either way.
				messageFile.createNewFile();
				message.options().copyDefaults(true);
				copy(getResource("messages.yml"), messageFile);
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file messages.yml!");
			}

		}
		
	       if (!altFile.exists()) {
	            try {
	            	altFile.createNewFile();
	            }
	            catch (IOException e) {
	                Bukkit.getServer().getLogger().severe(ChatColor.RED + "Can not create file alt.yml!");
	            }
	        }

	    // Writes the in-memory bans data back to bans.yml before its sections are read below.
	    save(ban, banFile);
	    
	    alt.addDefault("players.Test", "ips");
	    
		// getConfigurationSection returns null when the section is absent, hence each check;
		// getKeys(false) yields only direct children. For example a section "muteten" holding
		// "Steve: 600" gives muted10.put("Steve", 600L).
		if (ban.getConfigurationSection("muteten") != null) {
			for(String key : ban.getConfigurationSection("muteten").getKeys(false)) {
				muted10.put(key, ban.getLong("muteten." + key));
			}
		}
		if (ban.getConfigurationSection("mutefive") != null) {
			for(String key : ban.getConfigurationSection("mutefive").getKeys(false)) {
				muted5.put(key, ban.getLong("mutefive." + key));
			}
		}
		if (ban.getConfigurationSection("tempbans") != null) {
			for(String key : ban.getConfigurationSection("tempbans").getKeys(false)) {
				banned.put(key, ban.getLong("tempbans." + key));
			}
		}
		if (ban.getConfigurationSection("tempmute") != null) {
			for(String key : ban.getConfigurationSection("tempmute").getKeys(false)) {
				muted.put(key, ban.getLong("tempmute." + key));
			}
		}
	
		// Loaded fresh from disk so it reflects the copy made above rather than the message field
		// read at construction.
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(messageFile);

		// Each Message constant whose path holds no string gets its default; values already in the
		// file are kept. Saving afterwards leaves messages.yml with the full key set, e.g. a file
		// missing one key gains just that key.
		for(Message item : Message.values()) {
			if (conf.getString(item.getPath()) == null) {
				conf.set(item.getPath(), item.getDefault());
			}
		}
		// Message, LANG and LANG_FILE all point at the same merged configuration object.
		Message.setFile(conf);
		Main.LANG = conf;
		Main.LANG_FILE = messageFile;
		save(conf, messageFile);
	}

	/**
	 * Streams the resource into file in 1024-byte chunks until read returns -1 at end of stream.
	 * If getResource found no such resource, in is null and the resulting exception is caught and
	 * printed, leaving whatever file was already there.
	 */
	private void copy(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
			out.close();
			in.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main is registered as well because it implements Listener; every listener gets this instance
	 * for shared state.
	 */
	public void registerEvents() {

		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new MyListener(this), this);
		pm.registerEvents(new PunishListener(this), this);
		pm.registerEvents(new ReportListener(this), this);
		pm.registerEvents(new WarpListener(this), this);
		pm.registerEvents(this, this);
		pm.registerEvents(new AltCheckerList(this), this);

	}

	/**
	 * The name is lowercased exactly as setHome and delHome do, so "Base" and "base" address the
	 * same entry; returns null when no value exists at that path.
	 */
	public String getHome(String uuid, String homeName) {

		return home.getString("homes." + uuid + "." + homeName.toLowerCase());
	}

	/**
	 * Requires the player to have at least one saved home: for a missing homes.<uuid> section
	 * getConfigurationSection returns null and getKeys throws. Keys {base, farm} print as "[base,
	 * farm]" and the brackets are stripped to give "base, farm".
	 */
	public String getListHomes(String uuid) {

		return home.getConfigurationSection("homes." + uuid).getKeys(false).toString().replace("]", "").replace("[", "");
	}

	/**
	 * Stores world name, coordinates, yaw (floYa) and pitch (floPi) under the lowercased name,
	 * replacing an existing home of that name, and saves at once; any failure is printed and the
	 * home may then exist only in memory.
	 */
	public void setHome(String uuid, String homeName, Player player) {

		try {
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".world", player.getLocation().getWorld().getName());
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".locx", player.getLocation().getX());
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".locy", player.getLocation().getY());
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".locz", player.getLocation().getZ());
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".floYa", player.getLocation().getYaw());
			home.set("homes." + uuid + "." + homeName.toLowerCase() + ".floPi", player.getLocation().getPitch());
			home.save(homeFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting the path to null removes the whole home section with its six values; failures are
	 * ignored silently.
	 */
	public void delHome(String uuid, String homeName) {
		try {
			home.set("homes." + uuid + "." + homeName.toLowerCase(), null);
			home.save(homeFile);
		} catch (Exception e) {
		}
	}

	/**
	 * "timer" is read as minutes and turned into server ticks at 20 per second, e.g. timer 5 gives
	 * 5 * 60 * 20 = 6000 ticks between broadcasts. Both values are captured at construction.
	 */
	long broadcastInterval = getConfig().getLong("timer") * 60 * 20;
	List<String> list = getConfig().getStringList("messages");
	/**
	 * Index of the next message in list; only the broadcast task changes it.
	 */
	int progress = 0;

	static {
		// Runs once when the class loads, before any instance exists, filling the shared GUI
		// inventories. Each item is placed as a new ItemStack copied from the built one.
		ItemStack diamondSword = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta meta = diamondSword.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&4Gamemode 1"));
		diamondSword.setItemMeta(meta);
		// Gamemode GUI layout: slot 1 wood sword "Gamemode 2", slot 3 stone sword "Gamemode 0",
		// slot 5 diamond sword "Gamemode 1", slot 7 compass "Gamemode 3".
		myInventory.setItem(5, new ItemStack(diamondSword));
		ItemStack woodSword = new ItemStack(Material.WOOD_SWORD);
		ItemMeta meta2 = woodSword.getItemMeta();
		meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&8Gamemode 2"));
		woodSword.setItemMeta(meta2);
		myInventory.setItem(1, new ItemStack(woodSword));
		ItemStack stoneSword = new ItemStack(Material.STONE_SWORD);
		ItemMeta meta3 = stoneSword.getItemMeta();
		meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&1Gamemode 0"));
		stoneSword.setItemMeta(meta3);
		myInventory.setItem(3, new ItemStack(stoneSword));
		ItemStack compass = new ItemStack(Material.COMPASS);
		ItemMeta meta4 = compass.getItemMeta();
		meta4.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&3Gamemode 3"));
		compass.setItemMeta(meta4);
		myInventory.setItem(7, new ItemStack(compass));

        // Pane colour comes from the DyeColor data value passed as the item's damage value. Slots
        // 0 to 8 hold colour panes, and 10, 12, 14 and 16 on the second row hold the bold,
        // underline, strikethrough and reset glass.
        final ItemStack red = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getData());
        final ItemMeta meta1 = red.getItemMeta();
        meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&4ChatColor RED"));
        red.setItemMeta(meta1);
        chatinventory.setItem(2, new ItemStack(red));
        final ItemStack green = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GREEN.getData());
        final ItemMeta meta21 = green.getItemMeta();
        meta21.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&2ChatColor Green"));
        green.setItemMeta(meta21);
        chatinventory.setItem(3, new ItemStack(green));
        final ItemStack aqua = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.LIGHT_BLUE.getData());
        final ItemMeta meta31 = aqua.getItemMeta();
        // The name already carries a ChatColor prefix and contains no '&', so the translate call
        // leaves it unchanged; the same holds for the other entries built this way.
        meta31.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.AQUA + "ChatColor LightBlue"));
        aqua.setItemMeta(meta31);
        chatinventory.setItem(5, new ItemStack(aqua));
        final ItemStack yellow = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.YELLOW.getData());
        final ItemMeta meta41 = yellow.getItemMeta();
        meta41.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.GOLD + "ChatColor Yellow"));
        yellow.setItemMeta(meta41);
        chatinventory.setItem(1, new ItemStack(yellow));
        final ItemStack gray = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        final ItemMeta meta5 = gray.getItemMeta();
        meta5.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.GRAY + "ChatColor Gray"));
        gray.setItemMeta(meta5);
        chatinventory.setItem(8, new ItemStack(gray));
        final ItemStack blue = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLUE.getData());
        final ItemMeta meta6 = blue.getItemMeta();
        meta6.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.BLUE + "ChatColor Blue"));
        blue.setItemMeta(meta6);
        chatinventory.setItem(6, new ItemStack(blue));
        final ItemStack white = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.WHITE.getData());
        final ItemMeta meta7 = white.getItemMeta();
        meta7.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.WHITE + "ChatColor White"));
        white.setItemMeta(meta7);
        chatinventory.setItem(0, new ItemStack(white));
        final ItemStack cyan = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.CYAN.getData());
        final ItemMeta meta8 = cyan.getItemMeta();
        meta8.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&3ChatColor Cyan"));
        cyan.setItemMeta(meta8);
        chatinventory.setItem(4, new ItemStack(cyan));
        final ItemStack darkpurple = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.PURPLE.getData());
        final ItemMeta meta9 = darkpurple.getItemMeta();
        meta9.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.DARK_PURPLE + "ChatColor DarkPurple"));
        darkpurple.setItemMeta(meta9);
        chatinventory.setItem(7, new ItemStack(darkpurple));
        final ItemStack bold = new ItemStack(Material.STAINED_GLASS, 1, DyeColor.LIME.getData());
        final ItemMeta boldMeta = bold.getItemMeta();
        boldMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&l BOLD"));
        bold.setItemMeta(boldMeta);
        chatinventory.setItem(10, new ItemStack(bold));
        final ItemStack underline = new ItemStack(Material.STAINED_GLASS, 1, DyeColor.BLUE.getData());
        final ItemMeta underlineMeta = underline.getItemMeta();
        underlineMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&n Underline"));
        underline.setItemMeta(underlineMeta);
        chatinventory.setItem(12, new ItemStack(underline));
        final ItemStack strikethrough = new ItemStack(Material.STAINED_GLASS, 1, DyeColor.CYAN.getData());
        final ItemMeta strikethroughMeta = strikethrough.getItemMeta();
        strikethroughMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&m STRIKETHROUGH"));
        strikethrough.setItemMeta(strikethroughMeta);
        chatinventory.setItem(14, new ItemStack(strikethrough));
        final ItemStack reset = new ItemStack(Material.STAINED_GLASS);
        final ItemMeta resetMeta = reset.getItemMeta();
        resetMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ChatColor.RESET + "Reset"));
        reset.setItemMeta(resetMeta);
        chatinventory.setItem(16, new ItemStack(reset));
        
		// Punishment GUI uses four columns, each one 9 slots (one row) apart: Chat Abuse at 10
		// over mutes at 19, 28, 37; Hack in game at 12 over bans at 21, 30, 39; Other at 14 over
		// 23, 32, 41; Creative at 16 over Survival 25, Spectator 34 and Teleport 43.
		final ItemStack chat = new ItemStack(Material.BOOK);
        final ItemMeta meta10 = chat.getItemMeta();
        final ArrayList<String> lore = new ArrayList<String>();
        meta10.setDisplayName(ChatColor.BLUE + "Chat Abuse");
        lore.add("This is the");
        lore.add("Chat Abuse Punish.");
        meta10.setLore(lore);
        chat.setItemMeta(meta10);
        punish.setItem(10, chat);
        final ItemStack tempmute = new ItemStack(Material.INK_SACK, 1, DyeColor.PURPLE.getData());
        final ItemMeta meta11 = tempmute.getItemMeta();
        final ArrayList<String> lore2 = new ArrayList<String>();
        meta11.setDisplayName(ChatColor.BLUE + "Mute 10 minutes");
        lore2.add("Tempmute for: 10 minutes");
        lore2.add("Expiration in: ");
        meta11.setLore(lore2);
        tempmute.setItemMeta(meta11);
        punish.setItem(19, tempmute);
        final ItemStack tempmute2 = new ItemStack(Material.INK_SACK, 1, DyeColor.BROWN.getData());
        final ItemMeta meta22 = tempmute2.getItemMeta();
        final ArrayList<String> lore22 = new ArrayList<String>();
        meta22.setDisplayName(ChatColor.BLUE + "Mute 5 hours");
        lore22.add("Tempmute for: 5 hour");
        lore22.add("Expiration in: ");
        meta22.setLore(lore22);
        tempmute2.setItemMeta(meta22);
        punish.setItem(28, tempmute2);
        final ItemStack tempmute3 = new ItemStack(Material.INK_SACK, 1, DyeColor.RED.getData());
        final ItemMeta meta32 = tempmute3.getItemMeta();
        final ArrayList<String> lore23 = new ArrayList<String>();
        meta32.setDisplayName(ChatColor.BLUE + "Mute Permanent");
        lore23.add("Permanent Mute");
        lore23.add("Expiration in: Never");
        meta32.setLore(lore23);
        tempmute3.setItemMeta(meta32);
        punish.setItem(37, tempmute3);
        final ItemStack tempban = new ItemStack(Material.DIAMOND_SWORD);
        final ItemMeta meta42 = tempban.getItemMeta();
        final ArrayList<String> lore24 = new ArrayList<String>();
        meta42.setDisplayName(ChatColor.BLUE + "Hack in game");
        lore24.add("This is the");
        lore24.add("Hack in game punish: ");
        meta42.setLore(lore24);
        tempban.setItemMeta(meta42);
        punish.setItem(12, tempban);
        final ItemStack tempban2 = new ItemStack(Material.INK_SACK, 1, DyeColor.PURPLE.getData());
        final ItemMeta meta51 = tempban2.getItemMeta();
        final ArrayList<String> lore25 = new ArrayList<String>();
        meta51.setDisplayName(ChatColor.BLUE + "Ban 10 minutes");
        lore25.add("Tempban for: 10 minutes");
        lore25.add("Expiration in: ");
        meta51.setLore(lore25);
        tempban2.setItemMeta(meta51);
        punish.setItem(21, tempban2);
        final ItemStack tempban3 = new ItemStack(Material.INK_SACK, 1, DyeColor.BROWN.getData());
        final ItemMeta meta61 = tempban3.getItemMeta();
        final ArrayList<String> lore26 = new ArrayList<String>();
        meta61.setDisplayName(ChatColor.BLUE + "Ban 5 hours");
        lore26.add("Tempban for: 5 hours");
        lore26.add("Expiration in: ");
        meta61.setLore(lore26);
        tempban3.setItemMeta(meta61);
        punish.setItem(30, tempban3);
        final ItemStack tempban4 = new ItemStack(Material.INK_SACK, 1, DyeColor.RED.getData());
        final ItemMeta meta71 = tempban4.getItemMeta();
        final ArrayList<String> lore27 = new ArrayList<String>();
        meta71.setDisplayName(ChatColor.BLUE + "Ban Permanent");
        lore27.add("Permanent ban");
        lore27.add("Expiration in: Never");
        meta71.setLore(lore27);
        tempban4.setItemMeta(meta71);
        punish.setItem(39, tempban4);
        final ItemStack mod = new ItemStack(Material.STAINED_GLASS);
        final ItemMeta meta81 = mod.getItemMeta();
        final ArrayList<String> lore28 = new ArrayList<String>();
        meta81.setDisplayName(ChatColor.BLUE + "Other");
        lore28.add("Other Punishment");
        meta81.setLore(lore28);
        mod.setItemMeta(meta81);
        punish.setItem(14, mod);
        final ItemStack mod2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.YELLOW.getData());
        final ItemMeta meta91 = mod2.getItemMeta();
        final ArrayList<String> lore29 = new ArrayList<String>();
        meta91.setDisplayName(ChatColor.BLUE + "10 hours");
        lore29.add("Tempmute for: 10 hours");
        meta91.setLore(lore29);
        mod2.setItemMeta(meta91);
        punish.setItem(23, mod2);
        final ItemStack freeze = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLUE.getData());
        final ItemMeta metab = mod2.getItemMeta();
        final ArrayList<String> loreb = new ArrayList<String>();
        metab.setDisplayName(ChatColor.BLUE + "Freeze");
        loreb.add("Freeze Punish");
        metab.setLore(loreb);
        freeze.setItemMeta(metab);
        punish.setItem(32, freeze);
        final ItemStack burn = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getData());
        final ItemMeta metac = burn.getItemMeta();
        final ArrayList<String> lorec = new ArrayList<String>();
        metac.setDisplayName(ChatColor.BLUE + "Burn");
        lorec.add("Burn Punish");
        metac.setLore(lorec);
        burn.setItemMeta(metac);
        punish.setItem(41, burn);
        final ItemStack creative = new ItemStack(Material.IRON_SWORD);
        final ItemMeta metad = creative.getItemMeta();
        final ArrayList<String> lored = new ArrayList<String>();
        metad.setDisplayName(ChatColor.BLUE + "Creative");
        lored.add("Set gamemode");
        lored.add("creative");
        metad.setLore(lored);
        creative.setItemMeta(metad);
        punish.setItem(16, creative);
        final ItemStack survival = new ItemStack(Material.STONE_SWORD);
        final ItemMeta metae = survival.getItemMeta();
        final ArrayList<String> loree = new ArrayList<String>();
        metae.setDisplayName(ChatColor.BLUE + "Survival");
        loree.add("Set gamemode");
        loree.add("survival");
        metae.setLore(loree);
        survival.setItemMeta(metae);
        punish.setItem(25, survival);
        final ItemStack spectator = new ItemStack(Material.EYE_OF_ENDER);
        final ItemMeta metaf = spectator.getItemMeta();
        final ArrayList<String> loref = new ArrayList<String>();
        metaf.setDisplayName(ChatColor.BLUE + "Spectator");
        loref.add("Set gamemode");
        loref.add("spectator");
        metaf.setLore(loref);
        spectator.setItemMeta(metaf);
        punish.setItem(34, spectator);
        final ItemStack teleport = new ItemStack(Material.COMPASS);
        final ItemMeta metag = teleport.getItemMeta();
        final ArrayList<String> loreg = new ArrayList<String>();
        metag.setDisplayName(ChatColor.BLUE + "Teleport to");
        loreg.add("Teleport to the player");
        metag.setLore(loreg);
        teleport.setItemMeta(metag);
        punish.setItem(43, teleport);
	}

	/**
	 * Sends the configured messages in turn every broadcastInterval ticks, starting one interval
	 * after enable. With three messages progress runs 0, 1, 2, then reaches 3, is reset to 0 and
	 * the first message goes out again.
	 */
	public void broadcast() {
		new BukkitRunnable() {

			@Override
			public void run() {

				// Reset before indexing so a finished round starts over; with an empty list
				// progress stays 0 and nothing is sent.
				if (progress == list.size())
					progress = 0;

				if (progress < list.size()) {
					// Turns '&' colour codes 0-9 and a-o into Minecraft section-sign codes, e.g.
					// "&aHello" becomes "§aHello"; other '&' sequences stay as typed.
					Bukkit.broadcastMessage(list.get(progress).replaceAll("(&([a-o0-9]))", "§$2"));
					progress++;
				} else
					progress = 0;

			}
		}.runTaskTimer(this, broadcastInterval, broadcastInterval);
	}

	/**
	 * Whole-block coordinates are widened to doubles for the Location; returns whatever
	 * Player.teleport reports.
	 */
	public boolean teleport(Player player, World world, int x, int y, int z, float yaw, float pitch) {
		return player.teleport(new Location(world, x, y, z, yaw, pitch));
	}

	/**
	 * Returns 0 when settings.max_homes is missing, since getInt falls back to 0 without a
	 * default.
	 */
	public int maxHomes() {
		return getConfig().getInt("settings.max_homes");
	}

	/**
	 * Accepts only 0-9, A-Z and a-z by rejecting the gaps between them in character order; an
	 * empty string passes. For example "home_1" fails at '_', which lies between 'Z' and '`'.
	 */
	public boolean isAlphanumeric(String string) {
		for(int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if(((c < '0') || (c >= ':' && c <= '@') || (c > 'Z' && c <= '`') || (c > 'z')))
				return false;
		}
		return true;
	}

	/**
	 * Unlike the broadcast pattern, any ASCII letter or digit after '&' is converted, so "&LTitle"
	 * becomes "§LTitle".
	 */
	public String replaceColors(String string) {
		return string.replaceAll("&([a-zA-Z0-9])", "§$1");
	}

	/**
	 * Bukkit only accepts new enchantments while its acceptingNew flag is set, so the flag is
	 * forced true by reflection before Glow is registered. An IllegalArgumentException from
	 * registration is ignored, which covers the enable where an enchantment with that id is
	 * already present.
	 */
	public void registerGlow() {
		try {
			final Field f = Enchantment.class.getDeclaredField("acceptingNew");
			f.setAccessible(true);
			f.set(null, true);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			final Glow glow = new Glow(70);
			Enchantment.registerEnchantment(glow);
		} catch(final IllegalArgumentException e) {
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires BossMessage to be set when BossOnEnable is true, as its replaceAll result is used
	 * directly. Each player online right now gets a purple progress bar at full value with their
	 * name put in place of %PLAYER%, shown for BossTime.
	 */
	public void registerBossBar() {
        if (this.getConfig().getBoolean("BossOnEnable")) {
            Main.boss = true;
            for (Player player : Bukkit.getOnlinePlayers()) {
                final String text = this.getConfig().getString("BossMessage").replaceAll("%PLAYER%", player.getName());
                BossBarAPI.addBar(player, new TextComponent(text), BossBarAPI.Color.PURPLE, BossBarAPI.Style.PROGRESS, 1.0f, this.getConfig().getInt("BossTime"), 0L, new BossBarAPI.Property[0]);
            }
        }
    }
}
