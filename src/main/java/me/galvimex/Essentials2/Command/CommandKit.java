/*
 * Serves kit definitions from plugin.kit. /kits lists them as text to the console or as a 27-slot
 * menu of icons to players, and /kit <name> gives a player every item of that kit. Each kit's
 * .item value is a comma-separated list of material names, used both for the menu lore and for the
 * items given. Cooldowns live in the static map Main.end keyed by player name, so one end time
 * covers every kit a player takes.
 */
package me.galvimex.Essentials2.Command;

import java.util.ArrayList;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandKit implements CommandExecutor {
	

	  private final Main plugin;
	 
	 
		public CommandKit (Main plugin)
		{
			this.plugin = plugin;
		}
		MyAPI api = new MyAPI();
		
    @SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args){
    	
    	String prefix = Message.TITLE.toString();
    	
	   if (cmd.getName().equalsIgnoreCase("kits")) {
		       if (!(s instanceof Player)) {
		        	ArrayList<String> list = new ArrayList<String>();
		        
		    		// When plugin.kit is null the console gets no reply and control falls through
		    		// to the final return true.
		    		if (this.plugin.kit != null)
		    		{
			        	for (String key : plugin.kit.getKeys(false)) {
			        		
			        		list.add(key);
			        	}
			        	s.sendMessage(ChatColor.RED+"Kits: "+ChatColor.GREEN+list);
			    		return true;
		    		}
		    	} else {
		    		Player p = (Player) s;
		    		// The menu has no holder and three rows of nine slots, titled » Kits.
		    		Inventory inv = Bukkit.createInventory(null, 27, "» Kits");
		    		
		    		if (this.plugin.kit != null)
			    		{
							for (String key : plugin.kit.getKeys(false)) {
								
								// The icon comes from the numeric .material id through the
								// deprecated id constructor, which is why the method suppresses
								// deprecation warnings.
								ItemStack item = new ItemStack(this.plugin.kit.getInt(key +".material"));
					        	ItemMeta meta = item.getItemMeta();
					        	ArrayList<String> lore = new ArrayList<String>();
					        	
					        	// Each comma-separated entry becomes one lore line with
					        	// underscores turned into spaces and upper-cased, so
					        	// iron_sword,bread gives IRON SWORD and BREAD; entries are not
					        	// trimmed here.
					        	for (int z = 0; z < this.plugin.kit.getString(key +".item").split(",").length; z++)
					        	{
					        		lore.add(this.plugin.kit.getString(key+".item").replaceAll("_", " ").toUpperCase().split(",")[z]);
					        		
					        	}
					        	meta.setLore(lore);
					        	meta.setDisplayName(key);
					        	item.setItemMeta(meta);
								inv.addItem(item);
							}
			             p.openInventory(inv);
			   			return true;
			    		}
			    		p.openInventory(inv);
		    	}
		    } else if (cmd.getName().equalsIgnoreCase("kit")){
		    	if (s instanceof Player)
		    	{
		        if (args.length != 0) {
		        	
		        	// Permission is per kit: /kit pvp checks essentials2.kit.pvp.
		        	if (api.Perm(s, "essentials2.kit."+args[0])) return true;
		        	

		        	if (!this.plugin.kit.contains(args[0])) {
		        		s.sendMessage(prefix+ChatColor.DARK_RED+"This kit does not exist!");
		            return true;
		          }
		            

		          // The cooldown in seconds is multiplied by 1000 ms as a long, so 60 gives 60000 ms.
		          long end = System.currentTimeMillis() + this.plugin.kit.getInt(args[0] + ".cooldown") * 1000L;
		          Player p = (Player)s;
		          // A player may take a kit when no end time is stored or the stored one has
		          // passed; a remaining time of exactly 0 counts as passed.
		          if ((!Main.end.containsKey(p.getName())) || (Main.end.get(p.getName()) - System.currentTimeMillis() <= 0L))
		        	{
		        	  // The new end time is stored before any items are given, so the cooldown
		        	  // starts whatever the item loop does.
		        	  Main.end.put(p.getName(), end);
		        	  for (int i = 0; i < this.plugin.kit.getString(args[0] + ".item").split(",").length; i++) {
		        		// Each entry must match a Material name once upper-cased and trimmed.
		        		Material mat = Material.getMaterial(this.plugin.kit.getString(args[0] + ".item").toUpperCase().split(",")[i].trim());

		        		// Each listed material gives a single item.
		        		ItemStack block = new ItemStack(mat);
		            		p.getInventory().addItem(block);
		        	  }
		        	  p.sendMessage(prefix+ChatColor.GOLD+"You recived the kit "+ChatColor.RED + args[0]);
		            return true;
		          }
		          // After this message control falls to the final return true.
		          p.sendMessage(prefix+ChatColor.DARK_RED+"To use this kit you have to wait another " + CommandBan.getMSG(Main.end.get(p.getName())));
		        }
		        else
		        {
		          s.sendMessage(prefix+Message.INSUFFICIENT_ARGS+" Use /kits for the list of kits.");
		          return true;
		        }
		      }
		    	else
		    	{
		    		s.sendMessage(prefix+Message.PLAYER_ONLY);
		    	}
		    }
	    return true;
	  }

	
	  }
