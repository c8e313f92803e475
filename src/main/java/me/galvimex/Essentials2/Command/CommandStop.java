/*
 * Handles two server-control commands. /stop starts a repeating task that counts down on screen
 * and in chat, kicks everyone with the configured "ShutdownMessage", and then shuts the server
 * down. /maintenance toggles the static Main.maintenance flag. Turning it on kicks every online
 * player who lacks the bypass or wildcard permission, then announces the change to everyone.
 */
package me.galvimex.Essentials2.Command;

import com.connorlinfoot.titleapi.TitleAPI;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CommandStop implements CommandExecutor {
	private final Main plugin;
	public CommandStop(Main plugin){
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			String prefix = Message.TITLE.toString();
			// Length of the countdown in seconds. The anonymous task reads it once, when its left
			// field is initialised.
			int seconds = 5;
			
			if(cmd.getName().equalsIgnoreCase("stop")){
				if(api.Perm(sender, "essentials2.stop"))return true;
				
				// The server's scheduler runs a step each second (20 ticks), so the server goes on
				// meanwhile: the countdown while players are online, then the kicks, then the stop.
				new BukkitRunnable() {
				// With players online, runs at left = 5, 4, 3, 2, 1 count down, 0 kicks, and -1
				// stops the server, which is about six seconds after the command. With nobody
				// online, left starts at 0, so the countdown is skipped.
				int left = Bukkit.getOnlinePlayers().isEmpty() ? 0 : seconds;
				public void run() {
				try {
				if(left > 0) {
					for(Player player : Bukkit.getOnlinePlayers()) {
					
						TitleAPI.sendTitle(player, 30, 100, 10, ChatColor.RED+"Stop in: "+ChatColor.GREEN+left+ChatColor.RED+" seconds", ""); //30 / 20 = 1.5 second
					}
					Bukkit.broadcastMessage(prefix + ChatColor.RED+"Stop in: "+ChatColor.GREEN+left+ChatColor.RED+" seconds.");
				} else if(left == 0) {
				// The configured text gets the same &-to-§ colour conversion and a dark-red
				// prefix.
				String msg = ChatColor.DARK_RED+plugin.getConfig().getString("ShutdownMessage")
						.replaceAll("&([a-zA-Z0-9])", "§$1");
				
				for(Player player: Bukkit.getOnlinePlayers()) {
					player.kickPlayer(msg);
				}
				} else {
				// Cancelling first keeps the timer from firing again while the server stops.
				cancel();
				Bukkit.getServer().shutdown();
				}
				// The decrement after every branch is what moves the task from countdown to kick
				// to stop.
				left--;
					}catch(Exception e){
						cancel();
						sender.sendMessage(prefix + ChatColor.DARK_RED + "Error! Check the console.");
						e.printStackTrace();
					}
				}
				}.runTaskTimer(plugin, 0, 20);
				
				
				return true;
				
			}else if(cmd.getName().equalsIgnoreCase("maintenance")) {
				if(api.Perm(sender, "essentials2.maintenance"))return true;
				// Main.maintenance is static, so one flag is shared by all code that reads it
				// through Main.
				if(Main.maintenance) {
					
					Main.maintenance = false;
					Bukkit.getServer().
					broadcastMessage(prefix + ChatColor.BLUE + sender.getName() + ChatColor.DARK_RED + " has "
							+ "disabled maintenance mode");
					sender.sendMessage(prefix + ChatColor.GREEN + "You have disabled Maintenance mode");
				} else {
				Main.maintenance = true;
				String msg = plugin.getConfig().getString("maintenance")
						.replaceAll("&([a-zA-Z0-9])", "§$1");
					for(Player player : Bukkit.getOnlinePlayers()) {
						// A player with either node stays online; all others are kicked with the
						// configured "maintenance" text.
						if(!player.hasPermission("essentials2.maintenance.bypass") && !player.hasPermission("essentials2.*")) 
							player.kickPlayer(msg);
										
					}
			
					Bukkit.getServer().
					broadcastMessage(prefix +ChatColor.BLUE + sender.getName() + ChatColor.DARK_RED + " has "
							+ "enabled maintenance mode, now only op player or player with 'essentials2.maintenance.bypass' can join");
				sender.sendMessage(prefix + ChatColor.GREEN + "You have enabled Maintenance mode");
			    
				}
				return true;
			}
			return true;
		}
    	
}
