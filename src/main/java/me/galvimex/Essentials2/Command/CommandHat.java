/*
 * Serves two commands from one executor: clear empties the sender's inventory, and hat sets the
 * sender's helmet. Hat swaps the held item with the helmet, clears it with "off", or with a
 * material name makes a new block the helmet; the current hat is stored in the plugin config under
 * hat.<player name> and saved after each change. That stored value decides whether the previous
 * helmet is returned on the next hat command.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandHat implements CommandExecutor {
	private final Main plugin;

	public CommandHat(Main plugin) {
		this.plugin = plugin;
	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
    	 String prefix = Message.TITLE.toString();
		 if (cmd.getName().equalsIgnoreCase("clear")) {
				if (api.isPlayer(sender)) {
					return true;
				}
				Player p = (Player) sender;

					if (api.Perm(sender, "essentials2.clear")) {
						return true;
					} else {
						p.getInventory().clear();
						p.sendMessage(prefix + ChatColor.GREEN
								+ "Your inventory has been cleared.");
					}
			}
		 else if (cmd.getName().equalsIgnoreCase("hat")) {
			 if (api.isPlayer(sender)) {
					return true;
				}
			 
			 Player player = (Player) sender;
			 // The helmet worn before goes back to the player, unless it is a block from
			 // "/hat <block>" (stored as text), which was never the player's item.
			 ItemStack old = plugin.getConfig().get("hat." + player.getName()) instanceof String ? null : player.getInventory().getHelmet();


				if (args.length == 0) {

					
					if (api.Perm(sender, "essentials2.hat")) {
					return true;
				}
					ItemStack item = player.getItemInHand();

					player.getInventory().setHelmet(item);

					// The held item is recorded before the hand is changed below. After
					// setItemInHand the hand would read the old helmet, so this order matters.
					plugin.getConfig().set("hat." + player.getName(),
							player.getItemInHand());

					// The previous helmet moves into the hand, completing the swap; after a block
					// hat, old is null.
					player.setItemInHand(old);
					plugin.saveConfig();

					return true;
				} else {
					if (api.Perm(sender, "essentials2.hat")) {
						return true;
					}
					// "off" matches in any case; it empties the slot and removes the config entry
					// without placing the removed helmet in any inventory.
					if (args[0].equalsIgnoreCase("off")) {

						player.getInventory().setHelmet(null);

						plugin.getConfig().set("hat." + player.getName(), null);
						plugin.saveConfig();

						return true;

					} else {
						try {

							// The name is upper-cased before lookup, e.g. "/hat glass" asks for
							// GLASS.
							Material mat = Material.getMaterial(args[0]
									.toUpperCase());
							ItemStack block = new ItemStack(mat);
							if (block == null) {
								return true;
							}

							player.getInventory().setHelmet(block);
							// A missing or air helmet is skipped so no empty stack is added.
							if (old != null && old.getType() != Material.AIR) {
								player.getInventory().addItem(old);
							}

							// Storing the typed name as a String makes the next hat command treat
							// this helmet as not the player's own.
							plugin.getConfig().set("hat." + player.getName(),
									args[0]);
							plugin.saveConfig();
							player.sendMessage(prefix + ChatColor.RED
									+ "Have fun with your new hat: "
									+ ChatColor.GREEN + args[0] + ChatColor.RED
									+ " !");

							return true;
						} catch (Exception e) {
							player.sendMessage("Unable to find block: "
									+ args[0]);

						}

					}
				}
		 }
		return true;
	}

}
