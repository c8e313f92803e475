/*
 * Runs the chat moderation commands, choosing a branch by command name. clearchat floods every
 * player's chat with blank broadcasts and may then say who cleared it. chatlock and chatunlock set
 * the static Main.chat flag and announce the change. mute records the target's UUID under
 * mute.<uuid> in the plugin's ban configuration and saves it to the ban file.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Handles clearchat, chatlock, chatunlock and mute. Each branch stops early when Perm returns
 * true.
 */
public class ChatManager implements CommandExecutor, Listener {

	/**
	 * Gives access to the ban configuration and its file, which the mute branch writes and saves.
	 */
	private final Main plugin;

	public ChatManager(Main plugin) {
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		String prefix = Message.TITLE.toString();
		if (cmd.getName().equalsIgnoreCase("clearchat")) {
			if (api.Perm(sender,"essentials2.clearchat")) {
				return true;
			}
			// With no argument the clearer's name is announced; -a announces it anonymously and -s
			// prints nothing after the blanks.
			if (args.length == 0) {
				// 100 blank broadcasts push earlier messages up out of the visible chat.
				for (int i = 0; i < 100; i++) {
					Bukkit.broadcastMessage(" ");
				}
				Bukkit.broadcastMessage(ChatColor.DARK_RED + "The chat have been cleared by: " + ChatColor.GOLD + sender.getName());
				return true;
			}
			else if (args[0].equalsIgnoreCase("-a")) {
				for (int i = 0; i < 100; i++) {
					Bukkit.broadcastMessage(" ");
				}
				Bukkit.broadcastMessage(ChatColor.DARK_RED + "A player cleared the chat.");
				return true;
			}
			else if (args[0].equalsIgnoreCase("-s")) {
				for (int i = 0; i < 100; i++) {
					Bukkit.broadcastMessage(" ");
				}
				return true;
			}
			else {
				// Any other first argument gets only this usage message, and the method returns
				// true at the end.
				sender.sendMessage(prefix + ChatColor.DARK_RED + "Error! Possible subcommand: " + ChatColor.GREEN + "-a (anonymous) / -m (local chat) / -s (no message) / -p (specify player)");
			}
		}
		else if (cmd.getName().equalsIgnoreCase("chatlock") || cmd.getName().equalsIgnoreCase("chatunlock")) {
		 if (api.Perm(sender,"essentials2.chatlock")) {
				// Unlike the other branches, a denied sender gets false here, which makes Bukkit
				// also show the command's usage text.
				return false;
			}
			// Main.chat true means chat is open. Each chatlock flips it; chatunlock only opens it.
			if (Main.chat && cmd.getName().equalsIgnoreCase("chatlock")) {
				Main.chat = false;
				Bukkit.getServer().broadcastMessage(prefix + ChatColor.RED + "The chat have been blocked by: " + ChatColor.GREEN + sender.getName());
				return true;
			}

			Main.chat = true;
			Bukkit.getServer().broadcastMessage(prefix + ChatColor.RED + "The chat have been unlocked by: " + ChatColor.GREEN + sender.getName());
		}
		else if (cmd.getName().equalsIgnoreCase("mute")) {
			if (api.Perm(sender,"essentials2.chatlock")) {
				return true;
			}
			if (args.length == 0) {
				sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
				return true;
			}

			// Only online players are found, so a name with no online match gets the
			// offline-player message.
			Player target = Bukkit.getServer().getPlayer(args[0]);
			if (target == null) {
				sender.sendMessage(prefix + Message.OFFLINE_PLAYER);
				return true;
			}
else if (plugin.ban.contains("mute." + target.getUniqueId().toString())) {

			sender.sendMessage(prefix + ChatColor.DARK_RED + "This player is yet muted");
			return true;
			}
			
				// The flag is set in the loaded configuration and then written out through
				// plugin.save, so the mute is stored in banFile as well as in memory.
				plugin.ban.set("mute." + target.getUniqueId().toString(), true);
				plugin.ban.options().copyDefaults(true);
				plugin.save(plugin.ban, plugin.banFile);
				sender.sendMessage(prefix + ChatColor.RED + "You have muted "+ ChatColor.GOLD + target.getName());
				target.sendMessage(prefix + ChatColor.RED + "You have been muted by: " + ChatColor.GREEN + sender.getName());
			
		}
		return true;
	}
}
