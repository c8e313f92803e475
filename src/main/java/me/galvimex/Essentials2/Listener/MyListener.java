/*
 * Handles server events for a Bukkit plugin: chat filtering, muting and formatting, ban and
 * maintenance checks at login, join greetings, vanish, freeze, AFK and god effects, command
 * blocking, two menu inventories, death messages, kit signs and an update check. The handlers
 * share state on the plugin instance (its config, ban and kit files and the vanish, god, freeze
 * and afk collections) and static fields of Main (chat, maintenance and boss flags, back
 * locations, timed ban and mute maps). Several handlers listen to one event: four to
 * AsyncPlayerChatEvent, four to PlayerJoinEvent, three to PlayerLoginEvent, two each to command
 * and inventory clicks. Apart from the priorities set here, their order is not fixed, so a cancel
 * or message change made by one may or may not be seen by another.
 */
package me.galvimex.Essentials2.Listener;

import com.connorlinfoot.titleapi.TitleAPI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.galvimex.Essentials2.Command.CommandBan;
import me.galvimex.Essentials2.Command.Message;
import me.galvimex.Essentials2.Core.Main;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.inventivetalent.bossbar.BossBarAPI;

public class MyListener implements Listener{
	/**
	 * The Main instance given at construction; every handler reaches the config, ban and kit files
	 * and player collections through it.
	 */
	Main plugin;
	public MyListener(Main plugin){
		this.plugin = plugin;
	}
	/**
	 * Text of Message.TITLE, read once when the listener is built and put before most messages
	 * sent to players.
	 */
	String prefix = Message.TITLE.toString();
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e){
				Player player = e.getPlayer();
				         // Each space-separated word is matched exactly and case-sensitively
				         // against "badwords", so "Bad" or "bad!" does not match "bad". A match
				         // replaces every occurrence in the whole message, inside longer words
				         // too: with "ass" listed and Replace "***", "ass class" becomes "***
				         // cl***".
				         for(String word: e.getMessage().split(" ")){
				        	 if(plugin.getConfig().getStringList("badwords").contains(word)){
				        		if(!player.hasPermission("essentials2.chatmanager.bypass") && !player.hasPermission("essentials2.*")){
		                             e.setMessage(e.getMessage().replace(word, plugin.config.getString("Replace")));
				        		}
				        	 }
				         }		
			// While Main.chat is false only the bypass permission lets a player speak; unlike the
			// word filter above, the wildcard permission alone is not checked here.
			if(!Main.chat){
				if(!player.hasPermission("essentials2.chatmanager.bypass")){
				e.setCancelled(true);
				e.getPlayer().sendMessage(prefix + Message.BLOCK_CHAT);
				return;
               }
			}
			// Permanent mutes are keys "mute.<uuid>" in the ban file, separate from the timed
			// mutes handled in muted().
			if(plugin.ban.contains("mute." + e.getPlayer().getUniqueId().toString())){
				e.setCancelled(true);
				e.getPlayer().sendMessage(prefix + Message.PLAYER_MUTED);
				return;
			}
			// A colour code chosen in the chat menu is put before the text and the result goes
			// through plugin.replaceColors, so "&4" with "hi" is passed on as "&4hi".
			if(plugin.getConfig().contains("uuid." + player.getUniqueId() + ".chatcolor")){ 
				String color = plugin.getConfig().getString("uuid." + player.getUniqueId() + ".chatcolor");
				e.setMessage(plugin.replaceColors(color + e.getMessage()));
				return;
			}
	}
	@EventHandler
	public void onPing(ServerListPingEvent e){
		// Changes only the server list text; blocking logins during maintenance is done in
		// maintenance().
		if(Main.maintenance){
			e.setMotd(ChatColor.DARK_RED + "Maintenance mode activated" + "\n" + ChatColor.GREEN + "Only op can enter.");
		}
	}
	@EventHandler
	public void onTeleport(PlayerTeleportEvent e){
		// Both branches end with the player mapped to the location this teleport started from,
		// replacing any earlier entry.
		if(Main.back.containsKey(e.getPlayer())){
			Main.back.remove(e.getPlayer());
			Main.back.put(e.getPlayer(), e.getFrom());
		}else{
			Main.back.put(e.getPlayer(), e.getFrom());
		}
	}
	@EventHandler
	public void onTabComplete(PlayerChatTabCompleteEvent e){
		try{
		// Loops over a copy so that removing entries from the live completion list does not
		// disturb the iteration; the catch only logs a failure such as an unmodifiable list.
		for(String s : new ArrayList<String>(e.getTabCompletions())){
			Player p = Bukkit.getPlayer(s);	
			if(plugin.vanish.contains(p)){
				e.getTabCompletions().remove(s);
			}
		}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	@EventHandler
	public void Mention(AsyncPlayerChatEvent e){
		// Skips chat already cancelled by a handler that ran before this one, such as the mute or
		// closed-chat checks.
		if(e.isCancelled()){
		return;
	}
		List<Player> mentioned = new ArrayList<Player>();
		String[] msg = e.getMessage().split(" ");
		for(String s : msg){
			if(s.startsWith("@")){
				// Every "@" is stripped before lookup, so "@@Steve" also looks up Steve.
				Player target = Bukkit.getPlayer(s.replaceAll("@", ""));
				// The mentioned list makes each target highlighted, told and pinged once even when
				// named several times.
				if(target != null && !mentioned.contains(target)){
					// replaceAll treats the name as a pattern and colours every occurrence of the
					// name in the message, not only the "@" word; the "@" itself stays.
					e.setMessage(e.getMessage().replaceAll(target.getName(), ChatColor.DARK_PURPLE + target.getName() + ChatColor.RESET));
					mentioned.add(target);
					target.sendMessage(ChatColor.RED + "You were mentioned by: " + ChatColor.GREEN + e.getPlayer().getName());
					target.playSound(target.getLocation(), Sound.BLOCK_NOTE_HARP, 1000.0F, 1000.0F);
				}
			}
		}
		}
	
	@EventHandler
	public void onJoin(PlayerLoginEvent e){
		Player player = e.getPlayer();
		// Main.banned maps a UUID string to the ban's end in epoch milliseconds. An expired entry
		// is removed at the next login and the login goes on: end 1,000,000 and now 1,000,500 give
		// diff -500. Otherwise the login is refused with the remaining time from
		// CommandBan.getMSG.
		if(getBanned().containsKey(player.getUniqueId().toString())){
			  // A key mapped to null holds no end time, so such a player is neither refused nor
			  // cleared.
			  if(getBanned().get(player.getUniqueId().toString()) != null){
			long endOfBan = getBanned().get(player.getUniqueId().toString());
			long diff = endOfBan - System.currentTimeMillis();
					
			if (diff <= 0){
				getBanned().remove(player.getUniqueId().toString());
			}else{
				e.disallow(PlayerLoginEvent.Result.KICK_OTHER, ChatColor.GREEN + "[TempBan] You are temp-banned" + "\n\n " + ChatColor.RED + "Expiration in: " +ChatColor.RESET + CommandBan.getMSG(endOfBan));
			}
			  }
		}
	}
	@EventHandler
	public void on(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// check makes an HTTP request and waits for the response, so it runs off the server
		// thread and the join goes on meanwhile.
		if(p.hasPermission("essentials2.notify") || p.hasPermission("essentials2.*") || p.isOp()){
		new BukkitRunnable() {
			public void run() {
				check(p);
			}
		}.runTaskAsynchronously(plugin);
		}
		// Invulnerable players are allowed to fly from the moment they join.
		if(p.isInvulnerable()){
			p.setAllowFlight(true);
		}
	}
	@EventHandler
	public void prefix(AsyncPlayerChatEvent e){
		// Three chat formats: a configured prefix with a configured name, a prefix alone, or
		// neither. The display name is written into the format as literal text and only %2$s, the
		// message slot of Bukkit's chat format, is left to be filled.
		if(plugin.getConfig().get("prefix." + e.getPlayer().getName()) != null){
			if(plugin.getConfig().get("name." + e.getPlayer().getName()) != null){
		String prefix = plugin.getConfig().getString("prefix." + e.getPlayer().getName());
		// The display name is read before setDisplayName below, so this message still shows the
		// old name and the configured one appears from the next message on.
		String name = e.getPlayer().getDisplayName();
			e.getPlayer().setDisplayName(plugin.getConfig().getString("name." + e.getPlayer().getName()));
			e.getPlayer().setPlayerListName(plugin.getConfig().getString("prefix." + e.getPlayer().getName()) + e.getPlayer().getDisplayName());
			// Turns "&" plus any letter or digit into the section-sign code, so "&ahi" becomes
			// "§ahi".
			e.setMessage(e.getMessage().replaceAll("&([a-zA-Z0-9])", "§$1"));
			e.setFormat(prefix + ChatColor.RESET + name + ChatColor.RESET + " » %2$s");
			}else{
		String prefix = plugin.getConfig().getString("prefix." + e.getPlayer().getName());
		Player p = e.getPlayer();
		String name = p.getDisplayName();
		e.setMessage(e.getMessage().replaceAll("&([a-zA-Z0-9])", "§$1"));
		e.setFormat(prefix + ChatColor.RESET + name + ChatColor.RESET + " » %2$s");
			}
		}else{
		// Without a prefix, only chatcolor or wildcard holders get "&" codes translated; others
		// see "&a" as typed.
		if(e.getPlayer().hasPermission("essentials2.chatcolor") || e.getPlayer().hasPermission("essentials2.*")){
			e.setMessage(e.getMessage().replaceAll("&([a-zA-Z0-9])", "§$1"));
			e.setFormat(e.getPlayer().getDisplayName() + ChatColor.RESET + " » %2$s"); 
		}else{
			e.setFormat(e.getPlayer().getDisplayName() + ChatColor.RESET + " » %2$s");
		}
		}
	}
	@EventHandler
	public void muted(AsyncPlayerChatEvent e){
    Player player = e.getPlayer();	
    	// Timed mutes work like timed bans: Main.muted maps a UUID string to an end in
    	// milliseconds; an expired entry is removed and the message passes, otherwise the message
    	// is cancelled and the sender told the time left and the end in the server's time zone as
    	// "HH:mm:ss dd-MM-yyyy".
    	if(getMuted().containsKey(player.getUniqueId().toString())){
    		if(getMuted().get(player.getUniqueId().toString()) != null){
    		long endOfBan = getMuted().get(player.getUniqueId().toString());
    		long now =  System.currentTimeMillis();
    		long diff = endOfBan - now;
    		Date date = new Date(endOfBan);
    		SimpleDateFormat format= new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    		if(diff <= 0){
    			getMuted().remove(player.getUniqueId().toString());
    		}else{
    			e.setCancelled(true);
    			player.sendMessage(prefix + ChatColor.DARK_RED + "You're muted for others: " + ChatColor.DARK_AQUA + CommandBan.getMSG(endOfBan) + ". Expiration: " + format.format(date) );
    		}
    		}
    	}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player player = e.getPlayer();
		// plugin.maxHealth is applied on every join, not only the first.
		player.setMaxHealth(plugin.maxHealth);
		e.setJoinMessage(ChatColor.AQUA + "[+] " + ChatColor.GREEN + e.getPlayer().getName()); 	
		// With Main.boss on, a full purple bar shows BossMessage with %PLAYER% replaced by the
		// name, lasting BossTime; with it off, any bars the player has are removed.
		if(Main.boss){
			
			String text = plugin.getConfig().getString("BossMessage").replaceAll("%PLAYER%", player.getName());
        BossBarAPI.addBar(player, //Receiver
                new TextComponent(text), // BarText
                BossBarAPI.Color.PURPLE, //Color
                BossBarAPI.Style.PROGRESS, //Style
                1f, // Vita rimanete
                plugin.getConfig().getInt("BossTime"), //Durata
                0 //Delay
        );
        }else{
        	BossBarAPI.removeAllBars(player);
        }
		// Name and prefix entries are keyed by player name, not UUID. The tab list shows prefix
		// plus name when both exist, else the name alone; a prefix without a name is applied only
		// in chat.
		if(plugin.getConfig().get("name." + e.getPlayer().getName()) != null){
			e.getPlayer().setDisplayName(plugin.getConfig().getString("name." + e.getPlayer().getName()));
			if(plugin.getConfig().get("prefix." + e.getPlayer().getName()) != null){
			e.getPlayer().setPlayerListName(plugin.getConfig().getString("prefix." + e.getPlayer().getName()) + e.getPlayer().getDisplayName());
			}else{
				e.getPlayer().setPlayerListName(plugin.getConfig().getString("name." + e.getPlayer().getName()));
			}
		}
	}
	@EventHandler
	public void TargetVanish(EntityTargetLivingEntityEvent e){
		// Mobs cannot pick a vanished player as a target.
		if (e.getTarget() instanceof Player) {
	        Player target = (Player) e.getTarget();
	        if (plugin.vanish.contains(target)) {
	            e.setCancelled(true);
	        }
	    }
	}
	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
	  // For each BlockedCommand entry, the first word of the command is compared
	  // case-insensitively with "/" plus the entry, so "plugins" blocks "/plugins" and "/PLUGINS
	  // x". The sender is kicked when Kick is true or told otherwise, and every online holder of
	  // the notify or wildcard permission is told either way.
	  String msg = e.getMessage().toLowerCase();
	  Player player = e.getPlayer();
	  for(int i = 0; i < plugin.config.getStringList("BlockedCommand").size(); i++){
		 if(msg.length() > 0){
		    String msgs[] = e.getMessage().split(" ");
		    if (msgs[0].equalsIgnoreCase("/" + plugin.config.getStringList("BlockedCommand").toArray()[i].toString())) {
		    	if(plugin.config.getBoolean("Kick")){
		     // All slashes are removed for %CMD%, so "/plugins" becomes "plugins"; "&" codes in
		     // KickMessage are translated first.
		     player.kickPlayer(plugin.config.getString("KickMessage").replaceAll("&([a-zA-Z0-9])", "§$1").replaceAll("%CMD%", msgs[0].replaceAll("/", "")));
		     e.setCancelled(true);
		     }else{ 
		    	 player.sendMessage(prefix + Message.BLOCK_COMMAND);
		     e.setCancelled(true);
		   }
		     for(Player p : Bukkit.getOnlinePlayers()){
			    if(p.hasPermission("essentials2.chatmanager.notify") || p.hasPermission("essentials2.*")){
			           p.sendMessage(prefix + ChatColor.RED + player.getName() + ChatColor.GOLD + " has tryed to run " + ChatColor.RED + msgs[0].replaceAll("/", "") + ChatColor.GOLD + " command!");
					  }
			        }
			    }  
		 }else{
		   // Here the whole lowercased message, arguments included, must equal "/" plus the entry.
		   if (msg.equalsIgnoreCase("/" + plugin.config.getStringList("BlockedCommand").toArray()[i].toString())) { 
			   player.sendMessage(prefix + Message.BLOCK_COMMAND);
		     e.setCancelled(true);
		     for(Player p : Bukkit.getOnlinePlayers()){
			    if(p.hasPermission("essentials2.chatmanager.notify") || p.hasPermission("essentials2.*")){
			           p.sendMessage(prefix + ChatColor.RED + player.getName() + ChatColor.GOLD + " has tryed to run " + msg + " command!");
					  }
			        }
		
		   }else if(e.getMessage() == "pl"){
			   e.setCancelled(true);
		       ArrayList<String> list = new ArrayList<String>();
		       // Builds the reply from the comma-separated Plugins setting: "A,B" gives "Plugins
		       // (2): [A, B]".
		       for(String s : plugin.getConfig().getString("Plugins").split(",")){
			      list.add(s);
		    	      } player.sendMessage("Plugins (" + list.size() + "): " + list);
		   }
	    }
	  }
		
	}
	@EventHandler
	public void PlayerJoin(PlayerJoinEvent e){	
		// Shows the configured title and subtitle with timing values 30, 100 and 10 passed to
		// TitleAPI, then sets the tab list header and footer, all with "&" codes translated.
		TitleAPI.sendTitle(e.getPlayer(), 30, 100, 10, plugin.config.getString("Title").replaceAll("&([a-zA-Z0-9])", "§$1"), plugin.config.getString("SubTitle").replaceAll("&([a-zA-Z0-9])", "§$1"));
		TitleAPI.sendTabTitle(e.getPlayer(), plugin.config.getString("TabTitle").replaceAll("&([a-zA-Z0-9])", "§$1"), plugin.config.getString("TabSubTitle").replaceAll("&([a-zA-Z0-9])", "§$1"));
	}
	@EventHandler
	public void onFoodChange(FoodLevelChangeEvent e){
		// Players in the god collection keep their food level.
		if(plugin.god.contains(e.getEntity())){
			e.setCancelled(true);
		}
	}
	@EventHandler(priority = EventPriority.HIGHEST )
	public void onClick(InventoryClickEvent e){
		// Players with a "hat.<name>" config entry cannot click armour slot 39, the helmet slot of
		// a player inventory, so the hat stays on.
		if(plugin.getConfig().getString("hat." + e.getWhoClicked().getName()) != null){
		if(e.getSlotType() == InventoryType.SlotType.ARMOR){
			if(e.getSlot() == 39){
				e.setCancelled(true);
					 }
		     }
		}
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public void maintenance(PlayerLoginEvent e){
		// During maintenance, players without the bypass permission who are not op are refused
		// with the "maintenance" text, "&" codes translated.
		if(Main.maintenance){
			if(!e.getPlayer().hasPermission("essentials2.maintenance.bypass") && !e.getPlayer().isOp()){
		e.setResult(PlayerLoginEvent.Result.KICK_BANNED);
		String msg = plugin.getConfig().getString("maintenance").replaceAll("&([a-zA-Z0-9])", "§$1");	
		e.setKickMessage(msg);
			}
		}
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerLoginEvent(PlayerLoginEvent e){
		// Permanent bans are "bans.<uuid>" entries in the ban file whose value is the reason. This
		// and maintenance() both run at HIGHEST, so when both apply the kick message is set by
		// whichever runs last.
		if(plugin.ban.getString("bans." + e.getPlayer().getUniqueId().toString()) == null){
			return;
		}else{
			String reason = plugin.ban.getString("bans." + e.getPlayer().getUniqueId().toString());
			e.setResult(PlayerLoginEvent.Result.KICK_BANNED);
			e.setKickMessage(ChatColor.DARK_RED + "You are banned permanently " + "\n\n" + ChatColor.GOLD + "Reason: " + ChatColor.RESET +reason);
		}
	}
	@EventHandler
	public void onEntityDamage(EntityDamageEvent e){
		if(e.getEntity() instanceof Player){
			Player p = (Player) e.getEntity();
			// Only when a spawn section exists and SpawnVoid is true: void damage is cancelled and
			// the player runs "spawn" as themselves, so that command's own permission checks
			// apply.
			if(plugin.getConfig().getConfigurationSection("spawn") != null){
				if(plugin.getConfig().getBoolean("SpawnVoid")){
				if (e.getCause() == EntityDamageEvent.DamageCause.VOID) {
					e.setCancelled(true);
	            Bukkit.dispatchCommand(p, "spawn");
			}
		}
	}
		}
	}
	@EventHandler
	public void UnknowCommand(PlayerCommandPreprocessEvent e){
		// The first word, slash included, is looked up in the help map; only commands without a
		// help topic get the UnknowMessage reply, with %player%, %PREFIX% and %CMD% filled and "&"
		// codes translated, and are cancelled.
		final String command = e.getMessage().split(" ")[0];
		HelpTopic htopic = Bukkit.getServer().getHelpMap().getHelpTopic(command);
		if(htopic !=null){
		return;
		}else{
			 String msg = plugin.config.getString("UnknowMessage");
	 		 // %CMD% gets the whole message with every "/" removed, arguments included: "/foo bar"
	 		 // gives "foo bar".
	 		 msg = msg.replaceAll("%player%", e.getPlayer().getName()).replaceAll("%PREFIX%", prefix).replace("%CMD%", e.getMessage().replace("/", "")).replaceAll("&([a-zA-Z0-9])", "§$1");
	    	 e.getPlayer().sendMessage(msg);
	    	 e.setCancelled(true);
		}
	}
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        // Frozen players are stopped and told on every move event. Any movement by an AFK player
        // ends AFK, turns invulnerability off and announces it to the server.
        if (plugin.freeze.contains(p)) {
            e.setCancelled(true);
            p.sendMessage(prefix + ChatColor.RED + "You can't move.");
        }else if (plugin.afk.contains(p)){
           plugin.afk.remove(p);
           p.setInvulnerable(false);
           plugin.getServer().broadcastMessage(ChatColor.GRAY + "* " + ChatColor.RED + p.getDisplayName() + ChatColor.DARK_RED + " is no longer AFK.");
        }
    }
	@EventHandler
	public void VanishJoin(PlayerJoinEvent e){
			// The joining player is hidden from nobody; instead each vanished player is hidden
			// from the joining player.
			if(plugin.vanish.isEmpty()){
				return;
			}else{
				for(Player p : plugin.vanish){
					e.getPlayer().hidePlayer(p);
				}
			}
			
	}
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e){
		// Vanished players leave silently and are dropped from the vanish collection, so vanish
		// does not last past a relog.
		if(plugin.vanish.contains(e.getPlayer())){
			e.setQuitMessage(null);
			plugin.vanish.remove(e.getPlayer());  
		}else{
		e.setQuitMessage(ChatColor.BLACK + "[-] " + ChatColor.RED + e.getPlayer().getName());	
		}
	}
	@EventHandler
	public void onItemPickup(PlayerPickupItemEvent e){
		// Vanished players cannot pick up items.
		if(plugin.vanish.contains(e.getPlayer())){
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
	   // Casts the clicker to Player for the menu actions below.
	   Player player = (Player) event.getWhoClicked();
	   ItemStack clicked = event.getCurrentItem();
	   Inventory inventory = event.getInventory();
	   // An empty slot or a click outside the window has no item, and nothing to do here.
	   if (clicked == null) {
		   return;
	   }
	  // Menus are recognised by title, so any inventory with the same title counts as the menu. In
	  // the game mode menu only the four items below are cancelled and act; other items move as
	  // usual.
	  if (inventory.getName().equals(Main.myInventory.getName())) {
		  if (clicked.getType() == Material.WOOD_SWORD) {
	    	event.setCancelled(true);
	    	player.sendMessage(prefix + "Gamemode set to: Adventure");
	    	player.setGameMode(GameMode.ADVENTURE);
	    } else if (clicked.getType() == Material.STONE_SWORD) {
	    	event.setCancelled(true);
	    	player.sendMessage(prefix + "Gamemode set to: Survival");
	    	player.setGameMode(GameMode.SURVIVAL);
	    } else if (clicked.getType() == Material.DIAMOND_SWORD) {
	    	event.setCancelled(true);
	    	player.sendMessage(prefix + "Gamemode set to: Creative");
	    	player.setGameMode(GameMode.CREATIVE);
	    } else if (clicked.getType() == Material.COMPASS) {
	    	event.setCancelled(true);
	    	player.sendMessage(prefix + "Gamemode set to: Spectator");
	    	player.setGameMode(GameMode.SPECTATOR);
	    } 
	  }
	  // In the chat menu, panes set a colour code and glass blocks set a format code, each chosen
	  // by the item's damage value compared with the dye colour's data value; any other item is
	  // just cancelled. Only the white choice saves the config to disk here; the others change
	  // only the loaded config.
	  if(inventory.getName().equals(Main.chatinventory.getName())){
		 if(clicked.getType() == Material.STAINED_GLASS_PANE){
		if(clicked.getDurability() == DyeColor.RED.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&4");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: RED");
	  }else if(clicked.getDurability() == DyeColor.WHITE.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&f");
	  	plugin.saveConfig();
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.WHITE + "WHITE");	
	  }else if(clicked.getDurability() == DyeColor.YELLOW.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&e");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.YELLOW + "YELLOW");
	  }else if(clicked.getDurability() == DyeColor.GREEN.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&a");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.GREEN + "GREEN");
	  }else if(clicked.getDurability() == DyeColor.LIGHT_BLUE.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&3");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.BLUE + "LIGHT BLUE");
	  }else if(clicked.getDurability() == DyeColor.BLUE.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&1");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.DARK_BLUE + "BLUE");
	  }else if(clicked.getDurability() == DyeColor.PURPLE.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&d");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.DARK_PURPLE + "PURPLE");
	  }else if(clicked.getDurability() == DyeColor.GRAY.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&7");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to: " + ChatColor.GRAY + "GRAY");
	  }else if(clicked.getDurability() == DyeColor.CYAN.getData()){
	  	event.setCancelled(true);
	  	plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&b");
	  	player.sendMessage(ChatColor.AQUA + "Chat color set to:" + ChatColor.BLUE + " CYAN");
	  }
	}else if(clicked.getType() == Material.STAINED_GLASS){
		 if(clicked.getDurability() == DyeColor.LIME.getData()){
			 event.setCancelled(true);
			 // One code is stored per player, so choosing a format replaces a chosen colour and
			 // the other way round.
			 plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&l");
			 player.sendMessage(ChatColor.GOLD + "Now your writing will be::" + ChatColor.BOLD + " BOLD");
		 }else if(clicked.getDurability() == DyeColor.BLUE.getData()){
			  event.setCancelled(true);
			  plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&n");
			  player.sendMessage(ChatColor.GOLD + "Now your writing will be: " + ChatColor.UNDERLINE + "UNDERLINE");
		 }else if(clicked.getDurability() == DyeColor.CYAN.getData()){
		      event.setCancelled(true);
			  plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&m");
			  player.sendMessage(ChatColor.GOLD  + "Now your writing will be:" + ChatColor.STRIKETHROUGH + " STRIKETHROUGH");
		 }else if(clicked.getDurability() == 0){
			   event.setCancelled(true);
			   plugin.getConfig().set("uuid." + player.getUniqueId() + ".chatcolor", "&r");
			   player.sendMessage(ChatColor.GOLD + "ChatColor Resetted.");
		 }
   }else{
	   event.setCancelled(true);
   }
  }
	}
@EventHandler
public void onPlayerDeath(PlayerDeathEvent e) {
    // With no recorded cause, such as health set to zero by a command, the server's message stays.
    if (e.getEntity().getLastDamageCause() == null) {
        return;
    }
    // Causes are checked in this order; the killer message is used only when the cause is none of
    // those listed, such as a melee hit from a player. In any other case the server's message
    // stays.
    if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.VOID)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " fell out of the world");
    }
    else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.FIRE) || e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " burned to death");
    }
    else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION) || e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.DROWNING)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " died");
    }
    else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.FALL) || e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.FALLING_BLOCK)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " fell from an high place");
    }
    else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) || e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " was blown up"); 
    }
    else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.CONTACT)) {
        e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " was pricked to death");
    }else if (e.getEntity().getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.LAVA)) {
		e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " tried to swim in lava");
    }else if (e.getEntity().getKiller() != null){   
		e.setDeathMessage(ChatColor.GOLD + e.getEntity().getName() + ChatColor.RED + " has been killed by " + ChatColor.AQUA + e.getEntity().getKiller().getName());
		
    }
}
@EventHandler
public void sign(SignChangeEvent e){
	// A sign written with "[kit]" in any case becomes a red "KIT"; the second line, the kit name,
	// stays as typed.
	if(e.getLine(0).equalsIgnoreCase("[kit]")){
		e.setLine(0, ChatColor.RED + "KIT");
		e.setLine(1, e.getLine(1));
	}
	
}
@EventHandler
public void onPlayerInteract(PlayerInteractEvent e){
	if (e.getAction() == Action.RIGHT_CLICK_BLOCK){
	Block b = e.getClickedBlock();
	if((b.getType() == Material.WALL_SIGN) || (b.getType() == Material.SIGN_POST)){
		Player p = e.getPlayer();
		Sign sign = (Sign) b.getState();
		String[] lines = sign.getLines();
		// equalsIgnoreCase lets the red "KIT" written by sign() match the red "Kit" here.
		if(lines[0].equalsIgnoreCase(ChatColor.RED + "Kit")){
			if(plugin.kit.contains(lines[1])){
					// The kit's ".item" value is a comma-separated list of material names,
					// upper-cased and trimmed, one single item each: "stone, dirt" gives one STONE
					// and one DIRT.
					for(int i = 0; i < plugin.kit.getString(lines[1] + ".item").split(",").length; i++){		
						Material mat = Material.getMaterial(plugin.kit.getString(lines[1] + ".item").toUpperCase().split(",")[i].trim());
					    ItemStack block = new ItemStack(mat);
					    p.getInventory().addItem(block);
					}
					p.sendMessage(prefix + ChatColor.GOLD  + "You recived the kit " + ChatColor.RED + lines[1]);
					return;
			}else{
				p.sendMessage(prefix + ChatColor.DARK_RED + "This kit does not exist!");
			}
				}
			}				
		}
	}
	public void tell(Player player, String m){
		 player.sendMessage(m);		
	}
	/**
	 * Returns Main's shared map itself, so removals made through it affect all users of that map.
	 */
	public HashMap<String, Long> getBanned() {
		return Main.banned;
	}
    public HashMap<String, Long> getMuted(){
       return Main.muted;
    }
	/**
	 * Posts the resource id to a web API, reads the first reply line and removes letters and
	 * spaces: "v1.2 Beta" becomes "1.2". Any difference from the plugin's declared version, higher
	 * or lower, counts as an update. Returns true only when the notice is sent; any exception is
	 * printed and gives false. It is started off the server thread from on().
	 */
	public boolean check(Player player){
	    try{
		    HttpURLConnection connection =(HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
		    connection.setDoOutput(true);
		    connection.setRequestMethod("POST");
		    connection.getOutputStream().write(("key=YOUR_API_KEY&resource=" + "30431").getBytes("UTF-8"));
		    String oldVersion = plugin.getDescription().getVersion();
		    String newVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine().replaceAll("[a-zA-Z ]","");
		    if(!newVersion.equals(oldVersion)){
		    	  player.sendMessage(ChatColor.BLUE + "[Foundamental] " + ChatColor.GREEN + "There is an update! Download it at: https://www.spigotmc.org/resources/foundamental-my-first-plugin.30431/");
			return true;	
	    	}else{
			return false;
			}
	  }catch(Exception ex){
		System.out.println("[Foundamental] Failed to check for Updates");
		return false;  
		}
	  }
  }
