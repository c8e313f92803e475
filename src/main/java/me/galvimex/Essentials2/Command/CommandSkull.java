/*
 * Gives the player who runs /skull a head item showing the skin of the name in its single
 * argument. The checks run in order: the sender must be a player, then must hold a permission,
 * then must supply exactly one argument. Each failed check answers with its own message and stops.
 * Returns true for every path, so the server never shows the command's usage text.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CommandSkull implements CommandExecutor{

	public CommandSkull(Main main) {
		
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = Message.TITLE.toString();
		if (cmd.getName().equalsIgnoreCase("skull")) {
    		if (!(sender instanceof Player)) {
            	sender.sendMessage(prefix + Message.PLAYER_ONLY);
    			return true;
    		}
    		
    		// Either the specific node or the wildcard node is enough.
    		if (!sender.hasPermission("essentials2.skull") && !sender.hasPermission("essentials2.*")) {
    			sender.sendMessage(prefix + Message.NO_PERMS);
    			return true;
    		}
    		
    		Player p = (Player) sender;
    		
    		if (args.length == 0) {
				p.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				return true;
			}
    		if (args.length == 1) {
    			// The damage value SkullType.PLAYER.ordinal() selects the player-head variant of
    			// SKULL_ITEM, and the owner set on its meta picks whose skin it shows.
    			ItemStack head = new ItemStack(Material.SKULL_ITEM,1, (short) SkullType.PLAYER.ordinal());
    		    SkullMeta sm = (SkullMeta) head.getItemMeta();
    		    sm.setOwner(args[0]);
    		    head.setItemMeta(sm);
    		    p.getInventory().addItem(head);
    		    p.sendMessage(prefix + ChatColor.GOLD + "You have received the head of: " + args[0]);
    		    	
    		}
    		else {
    			// Reached with two or more arguments, since a player name is a single word.
    			p.sendMessage(prefix + Message.ERROR);
            }
    		
    		}
		return true;
	}
}
