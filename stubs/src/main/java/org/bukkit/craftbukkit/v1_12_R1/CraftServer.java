package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for the Minecraft server (CraftBukkit 1.12): it loads the jars in ./plugins, runs their
 * commands, events and tasks at 20 ticks a second, and takes console lines. Besides console
 * commands it has verbs for what players do: join, quit, op, as, move, click, close, and motd for
 * the server list. Not a game: there are no worlds beyond one name, no mobs and no blocks. The
 * players who joined (name and last played) and the operators are kept in players.yml in its folder.
 */
public class CraftServer implements Server, ConsoleCommandSender, HelpMap {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new CraftWorld("world");
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, CraftPlayer> online = new LinkedHashMap<String, CraftPlayer>();
	private final Map<String, CraftPlayer> known = new HashMap<String, CraftPlayer>();
	private final Map<String, Long> lastPlayed = new HashMap<String, Long>();
	private final Set<String> ops = new HashSet<String>();
	private final File playersFile;
	private final List<Task> tasks = new ArrayList<Task>();
	public final List<String> console = new ArrayList<String>();
	private long currentTick;
	private boolean running = true;

	private final class Task implements BukkitTask {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;
		boolean cancelled;

		Task(Plugin plugin, Runnable runnable, long delay, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = currentTick + Math.max(delay, 1);
			this.period = period == 0 ? 1 : period;
		}

		public void cancel() {
			cancelled = true;
		}
	}

	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.playersFile = new File(folder, "players.yml");
		YamlConfiguration kept = YamlConfiguration.loadConfiguration(playersFile);
		ops.addAll(kept.getStringList("ops"));
		ConfigurationSection played = kept.getConfigurationSection("played");
		for (String name : played == null ? new HashSet<String>() : played.getKeys(false)) {
			getOfflinePlayer(name);
			lastPlayed.put(name.toLowerCase(), played.getLong(name));
		}
		Bukkit.setServer(this);
		Enchantment.resetRegistrations();
		Enchantment.stopAcceptingRegistrations();
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(jar);
		}
		server.enablePlugins();
		server.print("Done. Type a console command or a verb: join, quit, op, as, move, click, close, motd.");
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("\u0000");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.nanoTime();
		while (server.running) {
			String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
			if (line != null && line.equals("\u0000")) {
				server.shutdown();
			} else if (line != null) {
				server.run(line);
			}
			if (System.nanoTime() >= nextTick) {
				server.tick(1);
				nextTick += 50_000_000L;
			}
		}
	}

	/** Loads a plug-in jar, or a folder of classes, afresh in its own class loader. */
	public Plugin loadPlugin(File file) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(this, file, new File(folder, "plugins"), getClass().getClassLoader());
		JavaPlugin plugin = loader.createPlugin();
		Map<String, Map<String, Object>> declared = plugin.getDescription().getCommands();
		for (Map.Entry<String, Map<String, Object>> e : (declared == null ? new HashMap<String, Map<String, Object>>() : declared).entrySet()) {
			Map<String, Object> about = e.getValue() == null ? new HashMap<String, Object>() : e.getValue();
			Object aliases = about.get("aliases");
			List<String> names = new ArrayList<String>();
			if (aliases instanceof List) {
				for (Object a : (List<?>) aliases) {
					names.add(String.valueOf(a));
				}
			} else if (aliases != null) {
				names.add(String.valueOf(aliases));
			}
			PluginCommand command = new PluginCommand(e.getKey(), (String) about.get("usage"), plugin);
			commands.put(e.getKey().toLowerCase(), command);
			for (String alias : names) {
				commands.putIfAbsent(alias.toLowerCase(), command);
			}
		}
		pluginManager.addPlugin(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	/** Runs one console line: a stand-in verb, else a console command. */
	public void run(String line) {
		String[] w = line.trim().split(" +", 3);
		CraftPlayer p = w.length > 1 ? online.get(w[1].toLowerCase()) : null;
		boolean verb = Arrays.asList("join", "quit", "op", "as", "move", "click", "close").contains(w[0]);
		if (w[0].isEmpty()) {
			return;
		} else if (w[0].equals("join") && w.length > 1) {
			join(w[1], w.length > 2 ? w[2] : "127.0.0.1");
		} else if (w[0].equals("op") && w.length > 1) {
			ops.add(w[1].toLowerCase());
			savePlayers();
			print("Made " + w[1] + " a server operator");
		} else if (w[0].equals("motd")) {
			print("motd: " + ChatColor.stripColor(motd()));
		} else if (verb && p == null) {
			print("No player " + (w.length > 1 ? w[1] : "") + " online. Verbs: join <name> [address], quit <name>, op <name>,"
					+ " as <name> <text or /command>, move <name> <x> <y> <z>, click <name> <slot>, close <name>, motd");
		} else if (w[0].equals("quit")) {
			quit(p);
		} else if (w[0].equals("as") && w.length > 2) {
			chat(p, w[2]);
		} else if (w[0].equals("move") && w.length > 2) {
			String[] xyz = w[2].split(" +");
			move(p, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
		} else if (w[0].equals("click") && w.length > 2) {
			click(p, Integer.parseInt(w[2].trim()));
		} else if (w[0].equals("close")) {
			p.closeInventory();
		} else {
			dispatchCommand(this, line.trim().replaceFirst("^/", ""));
		}
	}

	/** PlayerLoginEvent, where a refusal keeps the player out; then online, then PlayerJoinEvent. */
	public CraftPlayer join(String name, String address) {
		CraftPlayer p = new CraftPlayer(this, name, address, new Location(world, 0, 64, 0));
		known.put(name.toLowerCase(), p);
		PlayerLoginEvent login = new PlayerLoginEvent(p);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			p.received.add(ChatColor.stripColor(login.getKickMessage()));
			print("[" + name + "] login refused: " + ChatColor.stripColor(login.getKickMessage()));
			return p;
		}
		p.online = true;
		online.put(name.toLowerCase(), p);
		PlayerJoinEvent join = new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(join);
		if (join.getJoinMessage() != null) {
			broadcastMessage(join.getJoinMessage());
		}
		lastPlayed.put(name.toLowerCase(), System.currentTimeMillis());
		savePlayers();
		return p;
	}

	/** Quit and kick: PlayerQuitEvent, the quit line, and the last-played time. */
	public void quit(CraftPlayer p) {
		p.closeInventory();
		PlayerQuitEvent quit = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
		pluginManager.callEvent(quit);
		p.online = false;
		online.remove(p.getName().toLowerCase());
		lastPlayed.put(p.getName().toLowerCase(), System.currentTimeMillis());
		savePlayers();
		if (quit.getQuitMessage() != null) {
			broadcastMessage(quit.getQuitMessage());
		}
	}

	/** A player's line: a command through PlayerCommandPreprocessEvent, else chat. */
	public void chat(CraftPlayer p, String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, text);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatchCommand(p, event.getMessage().substring(1));
			}
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, p, text, new LinkedHashSet<Player>(online.values()));
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			String line = String.format(event.getFormat(), p.getDisplayName(), event.getMessage());
			for (Player r : event.getRecipients()) {
				r.sendMessage(line);
			}
			print(ChatColor.stripColor(line));
		}
	}

	/** PlayerMoveEvent; a cancelled one leaves the player where it was. */
	public void move(CraftPlayer p, double x, double y, double z) {
		Location from = p.getLocation();
		PlayerMoveEvent event = new PlayerMoveEvent(p, from, new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch()));
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			p.setLocation(event.getTo());
		}
	}

	/** A click on a slot of the open menu, or of the player's own inventory; uncancelled, it takes the item. */
	public void click(CraftPlayer p, int slot) {
		Inventory inv = p.clickedInventory();
		InventoryType.SlotType type = p.isArmourSlot(inv, slot) ? InventoryType.SlotType.ARMOR : InventoryType.SlotType.CONTAINER;
		InventoryClickEvent event = new InventoryClickEvent(p, inv, type, slot);
		pluginManager.callEvent(event);
		ItemStack item = inv.getItem(slot);
		if (!event.isCancelled() && item != null) {
			inv.setItem(slot, null);
			p.show("took " + item);
		}
	}

	/** The server list's MOTD, as left by ServerListPingEvent. */
	public String motd() {
		ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
		pluginManager.callEvent(event);
		return event.getMotd();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (!t.cancelled && t.next <= currentTick) {
					t.next += t.period;
					t.cancelled = t.period < 0;
					t.runnable.run();
				}
			}
			tasks.removeIf(t -> t.cancelled);
		}
	}

	public BukkitTask schedule(Plugin plugin, BukkitRunnable runnable, long delay, long period) {
		Task task = new Task(plugin, runnable, delay, period);
		tasks.add(task);
		return task;
	}

	public void cancelTasks(Plugin plugin) {
		for (Task t : tasks) {
			t.cancelled |= t.plugin == plugin;
		}
	}

	public void print(String line) {
		console.add(line);
		out.println(line);
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public long lastPlayed(String name) {
		Long time = lastPlayed.get(name.toLowerCase());
		return time == null ? 0 : time;
	}

	/** Writes players.yml: the operators, and each player who joined with its last-played time. */
	private void savePlayers() {
		YamlConfiguration kept = new YamlConfiguration();
		kept.set("ops", new ArrayList<String>(ops));
		for (Map.Entry<String, Long> e : lastPlayed.entrySet()) {
			kept.set("played." + known.get(e.getKey()).getName(), e.getValue());
		}
		try {
			kept.save(playersFile);
		} catch (IOException e) {
			print("Could not save players.yml: " + e);
		}
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new CraftInventory(owner, size, title);
	}

	public int broadcastMessage(String message) {
		for (Player p : online.values()) {
			p.sendMessage(message);
		}
		sendMessage(message);
		return online.size();
	}

	public Collection<CraftPlayer> getOnlinePlayers() {
		return new ArrayList<CraftPlayer>(online.values());
	}

	/** Exact name ignoring case, else the shortest online name it begins. */
	public CraftPlayer getPlayer(String name) {
		CraftPlayer found = online.get(name.toLowerCase());
		for (CraftPlayer p : online.values()) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || p.getName().length() < found.getName().length())) {
				found = p;
			}
		}
		return found;
	}

	public CraftPlayer getPlayerExact(String name) {
		return online.get(name.toLowerCase());
	}

	/** The online player, else one who joined before or is remembered for the session, with the offline-mode UUID. */
	public OfflinePlayer getOfflinePlayer(String name) {
		CraftPlayer p = known.get(name.toLowerCase());
		if (p == null) {
			p = new CraftPlayer(this, name, "0.0.0.0", new Location(world, 0, 64, 0));
			known.put(name.toLowerCase(), p);
		}
		return p;
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (CraftPlayer p : known.values()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return new CraftPlayer(this, null, "0.0.0.0", null) {
			@Override
			public UUID getUniqueId() {
				return id;
			}
		};
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public HelpTopic getHelpTopic(String name) {
		return name.startsWith("/") && commands.containsKey(name.substring(1).toLowerCase()) ? new HelpTopic(name) : null;
	}

	/**
	 * Runs a command line: false sends the usage, an exception tells the sender an internal error
	 * occurred. With no plug-in command of that name, "stop" stops the server.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(label);
		if (command == null || !command.getPlugin().isEnabled() && label.equals("stop")) {
			if (label.equals("stop")) {
				shutdown();
				return true;
			}
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			if (!command.execute(sender, label, args)) {
				String usage = command.getUsage();
				sender.sendMessage(usage == null ? "/" + command.getName() : usage.replace("<command>", label));
			}
		} catch (Throwable t) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			t.printStackTrace(out);
		}
		return true;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public HelpMap getHelpMap() {
		return this;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	/** Disables every plug-in and ends the console loop. */
	public void shutdown() {
		if (running) {
			running = false;
			for (Plugin plugin : pluginManager.getPlugins()) {
				pluginManager.disablePlugin(plugin);
			}
			print("Server stopped");
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void sendMessage(String message) {
		print(ChatColor.stripColor(message));
	}

	public String getName() {
		return "CONSOLE";
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public boolean isOp() {
		return true;
	}
}
