/*
 * Broadcasts the words given to /say to every player on the server. The configured "format" text
 * is placed in front, and &-colour codes are turned into Minecraft colour codes.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandSay implements CommandExecutor {
	
	private final Main plugin;
	
	public CommandSay(Main main) {
		plugin = main;
		
	}
	MyAPI api = new MyAPI();
	
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = Message.TITLE.toString();
		if(cmd.getName().equalsIgnoreCase("say")) {
			// When Perm returns true, the command ends here without broadcasting anything.
			if(api.Perm(sender, "essentials2.say"))return true;
			
			if(args.length == 0) {
				sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				return true;
			}
			// Each argument is appended after the format text with a trailing space. For example,
			// "hi there" becomes format + "hi there ".
			String msg = plugin.getConfig().getString("format");
			
			for(int i = 0; i<args.length; i++) {
				msg+=args[i];
				msg+=" ";
			}
			// Each & followed by one letter or digit becomes the § colour prefix, so "&ahi" turns
			// into "§ahi". An & before any other character is left as it is.
			msg = msg.replaceAll("&([a-zA-Z0-9])", "§$1");
			plugin.getServer().broadcastMessage(msg);
			
		}
		return true;
    	}
}
