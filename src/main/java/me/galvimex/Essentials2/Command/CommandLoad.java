/*
 * Enables, disables, or disables and then enables another plugin by name through Bukkit's
 * PluginManager for the eload, eunload and ereload commands. The name is checked before the
 * command is told apart, so a missing argument gives INSUFFICIENT_ARGS for all three, and an
 * unknown name gives NO_PLUGIN only after the permission check passes.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CommandLoad implements CommandExecutor {
	
	  public CommandLoad(Main plugin) {}
	  MyAPI api = new MyAPI();
	
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  
		String prefix = Message.TITLE.toString();
	    if (args.length == 0) {
	      sender.sendMessage(prefix+Message.INSUFFICIENT_ARGS);
	      return true;
	    }
	    PluginManager pm = Bukkit.getServer().getPluginManager();
	    // PluginManager.getPlugin returns null when no plugin of that name is loaded.
	    Plugin pl = pm.getPlugin(args[0]);
	    if (cmd.getName().equalsIgnoreCase("eload")) {
	    	if (api.Perm(sender, "essentials2.load")) return true;
	    	if(pl == null)
	    	{
	    		sender.sendMessage(prefix+Message.NO_PLUGIN);
	    		return true;
	    	}
	    	// Enabling a plugin that is already enabled is answered with a message instead of a
	    	// call to enablePlugin.
	    	if (pl.isEnabled()) {
	    		sender.sendMessage(prefix+ChatColor.DARK_RED+"The plugin "+ChatColor.AQUA+args[0]+ChatColor.DARK_RED+" is yet enabled!");
	    		return true;
	    	} else {
	    		pm.enablePlugin(pl);
	        
	    		sender.sendMessage(prefix+ChatColor.GREEN+"Success! "+args[0]+" has been enabled");
	    		return true;
	    	}
	    	
	    }	
	    else if (cmd.getName().equalsIgnoreCase("eunload")) {
	    	if (api.Perm(sender, "essentials2.unload")) return true;
	    	if(pl == null)
	    	{
	    		sender.sendMessage(prefix+Message.NO_PLUGIN);
	    		return true;
	    	}
	    	// Disables the plugin with no check of its current state, unlike eload.
	    	pm.disablePlugin(pl);
	    	sender.sendMessage(prefix+ChatColor.GREEN+"Success! "+args[0]+" has been disabled!");

	    }
	    else if (cmd.getName().equalsIgnoreCase("ereload")){
	    	if (api.Perm(sender, "essentials2.reload")) return true;
	    	if(pl == null)
	    	{
	    		sender.sendMessage(prefix+Message.NO_PLUGIN);
	    		return true;
	    	}
	    	// Disable runs before enable so the plugin goes through a full shutdown and then a
	    	// fresh startup.
	    	pm.disablePlugin(pl);
	        pm.enablePlugin(pl);
	        sender.sendMessage(prefix+ChatColor.GREEN+"Success! "+args[0]+" has been reloaded!");
	    }
	    return true;
	  }
	
}
