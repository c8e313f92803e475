/*
 * Runs several teleport commands from one executor, chosen by command name. /tp moves the sender
 * to a player, or one named player to another. /tpa records a request that the asked player
 * answers with /tpaccept or /tpdeny. /tpr jumps to a random online player, and /tpall pulls every
 * other player to the sender. Pending requests live in the plugin's shared teleport map, keyed by
 * the player asked and holding the requester; /tpa fills it and accept or deny empties it. Players
 * in the plugin's vanish collection are reported as offline by /tp.
 */
package me.galvimex.Essentials2.Command;

import java.util.Random;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandTeleport implements CommandExecutor{
		private final Main plugin;
		
		public CommandTeleport(Main plugin){
			this.plugin = plugin;
		}
		MyAPI api = new MyAPI();
		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			
			String prefix = Message.TITLE.toString();
			if(cmd.getName().equalsIgnoreCase("tp")) {
				// The Player cast is reached only when isPlayer returned false.
				if(api.isPlayer(sender))return true;
				Player player = (Player) sender;
					
				if(api.Perm(sender, "essentials2.tp"))return true;
					
					
				if(args.length == 1) {
					
						// getPlayer returns null when no online player matches the name.
						Player target = Bukkit.getServer().getPlayer(args[0]);
						if(target == null) {
							player.sendMessage(prefix + Message.OFFLINE_PLAYER);
							return true;
						}
						else if(target == player) {
							player.sendMessage(prefix + ChatColor.DARK_RED + "You can't teleport to yourself");
							return true;
							
						}
						// A vanished target gets the same reply as an offline one.
						if(plugin.vanish.contains(target)){
							player.sendMessage(prefix + Message.OFFLINE_PLAYER);
							return true;
						}
						// The sender moves to where the target stands at this moment.
						player.teleport(target.getLocation());
						player.sendMessage(prefix + ChatColor.GOLD + "You have been teleported to: "
						+ ChatColor.AQUA + target.getName());
						
					}
					else if(args.length ==  2) {
						// The first name is the player who moves; the second is the destination.
						Player target = Bukkit.getServer().getPlayer(args[0]);
						Player target2 = Bukkit.getServer().getPlayer(args[1]);
						if (target == null) {
							player.sendMessage(prefix + Message.OFFLINE_PLAYER + "(" + args[0] + ")");
							return true;
							
						}
						else if (target2 == null) {
							  player.sendMessage(prefix + Message.OFFLINE_PLAYER +"(" + args[1] + ")");
							  return true;
								
						}
						else if(!(plugin.vanish.contains(target)) && !(plugin.vanish.contains(target2))) {
							// Different players fall through to the teleport below, while the same
							// name given twice is refused.
							if(target != target2) {
									
								}else {
									player.sendMessage(prefix + ChatColor.RED + "You can't teleport " + ChatColor.DARK_AQUA + target.getName()
											+ ChatColor.RED + " from himself!");
								
									return true;
								}
				
						}else {
							player.sendMessage(prefix + Message.OFFLINE_PLAYER);
							return true;
						}
						// The first player is moved to the second, and all three people involved
						// are told.
						target.teleport(target2.getLocation());
						target.sendMessage(prefix + ChatColor.GREEN + player.getName() + ChatColor.GOLD + " has teleported you to: " +ChatColor.AQUA + target2.getName());
						target2.sendMessage(prefix + ChatColor.AQUA + target.getName() + ChatColor.GOLD + " has been teleported to you by: " + ChatColor.GREEN + player.getName() );
						player.sendMessage(prefix + ChatColor.GOLD + "You have teleported " + ChatColor.GREEN+ target.getName() +  " to " + ChatColor.AQUA + target2.getName());
						return true;
					}
					else {
						// Reached with zero arguments or more than two.
						player.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
					}
				
			}else if(cmd.getName().equalsIgnoreCase("tpa")) {
				if(api.isPlayer(sender))return true;
				if(api.Perm(sender, "essentials2.tpa"))return true;
			
				Player player = (Player) sender;
				if(args.length == 0) {
					player.sendMessage(prefix + Message.INSUFFICIENT_ARGS); return true;
				}
				// Only the first argument is read; any extra words are ignored.
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null) {
					player.sendMessage(prefix + Message.OFFLINE_PLAYER);
					return true;
					
				}
				else if(player == target){
					player.sendMessage(prefix + ChatColor.DARK_RED + "You can not send a request to yourself!");
					return true;
				}
					// The map holds one requester per target, so a new request to the same player
					// replaces the pending one.
					// requests are keyed by the player who has to accept them
					plugin.teleport.put(target, player);
					player.sendMessage(prefix + ChatColor.GOLD + "You have sent a request for teleport to: " + target.getName());
					target.sendMessage(ChatColor.GOLD + player.getName() + ChatColor.RED + " has sent you a request to teleport");
					target.sendMessage(prefix+ ChatColor.RED + "Use /tpaccept to accept");
					target.sendMessage(prefix+ ChatColor.RED + "Use /tpdeny to decline.");
				
			}else if(cmd.getName().equalsIgnoreCase("tpaccept")) {
						if(api.isPlayer(sender))return true;
						Player p = (Player) sender;
						if(api.Perm(sender, "essentials2.tpaccept"))return true;
					
					// The lookup uses the accepting player as the key, so only the player who was
					// asked can accept.
					if(plugin.teleport.containsKey(p)) {
						try {
							Player requester = plugin.teleport.get(p);
							requester.sendMessage(prefix + ChatColor.GREEN + p.getName() + ChatColor.RED + " has accepted the request of teleportation!");
							p.sendMessage(prefix + ChatColor.AQUA + requester.getName() + ChatColor.GOLD +" you will be teleported between 3 seconds.");
							// The server's scheduler runs the teleport three seconds (60 ticks) later,
							// so the server goes on meanwhile. The requester moves to the accepter, not
							// the other way round.
							new BukkitRunnable() {
								public void run() {
									requester.teleport(p.getLocation());
								}
							}.runTaskLater(plugin, 60L);
							// Both entries are removed at once, before the delayed teleport runs.
							// A second /tpaccept within the three seconds therefore finds no
							// request. The second remove also clears any request aimed at the
							// requester.
							plugin.teleport.remove(p);
							plugin.teleport.remove(requester);
							return true;
						} catch (Exception e) {};
						}
					
					
						p.sendMessage(prefix + ChatColor.DARK_RED + "You don't have teleport requests active!");
					
					return true;
					
				}else if(cmd.getName().equalsIgnoreCase("tpdeny")) {
					if(api.isPlayer(sender))return true;
					Player p = (Player) sender;
					if(api.Perm(sender, "essentials2.tpdeny"))return true;
					// Works the same way as accept but without teleporting: the requester is told
					// and both entries are cleared.
					if(plugin.teleport.containsKey(p)) {
						Player requester = plugin.teleport.get(p);
						requester.sendMessage(prefix + ChatColor.GREEN + p.getName() + ChatColor.RED + " has denied your tpa request!");
						p.sendMessage(prefix + ChatColor.DARK_AQUA + "You have denied the tpa request of " + ChatColor.GOLD + requester.getName());
						plugin.teleport.remove(p);
						plugin.teleport.remove(requester);
						return true;
						
					}
					else {
						p.sendMessage(prefix + ChatColor.DARK_RED + "You have not teleport requests active!");
						return true;
					}
				}else if(cmd.getName().equalsIgnoreCase("tpr")) {
					if(api.isPlayer(sender))return true;
					if(api.Perm(sender, "essentials2.tpr"))return true;
					
						Random r = new Random();
						// nextInt needs a positive bound, and the sender is itself online, so the
						// size is at least 1. The random choice can also land on the sender.
						int random = r.nextInt(Bukkit.getServer().getOnlinePlayers().size());
						// The online players are copied into an array so the random index can pick
						// one.
						Player target = (Player) Bukkit.getOnlinePlayers().toArray()[random];
						Player p = (Player) sender;
						p.teleport(target.getLocation());
						p.sendMessage(prefix + ChatColor.GOLD +"You have been teleported to: " + target.getName());
						return true;
					
				
			} else if(cmd.getName().equalsIgnoreCase("tpall")) {
					// Here the permission check runs before the player check.
					if(api.Perm(sender, "essentials2.tpall"))return true;
					if(api.isPlayer(sender))return true;
						Player player = (Player) sender;
						for(Player target : Bukkit.getOnlinePlayers()) {
							// Comparing names keeps the sender from being teleported to
							// themselves.
							if(!target.getName().equals(player.getName())) {
							target.teleport(player.getLocation());
							target.sendMessage(prefix + ChatColor.GOLD +"You have been teleported to: " + ChatColor.AQUA + player.getName());
							}
						}
						return true;
				
			}
			// Command names matched by no branch also return true.
			return true;
		}
}
