/*
 * Toggles a player's AFK state. The shared plugin.afk collection holds the players who are AFK,
 * and a listed player is invulnerable. Each use flips membership and invulnerability together and
 * broadcasts the new state.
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

public class CommandAFK implements CommandExecutor {

	private final Main plugin;

	public CommandAFK(Main plugin) {
		this.plugin = plugin;
	}
	MyAPI api = new MyAPI();
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		// The player check runs first, so a console sender gets only the player-only message.
		if (api.isPlayer(s)) {
			return true;
		}
		if (api.Perm(s,"essentials2.afk")) {
			return true;
		}
		Player p = (Player) s;
		if (!plugin.afk.contains(p)) {
			plugin.afk.add(p);
			p.setInvulnerable(true);
			Bukkit.broadcastMessage(ChatColor.GRAY + "* "+ChatColor.RED+p.getDisplayName()+ChatColor.DARK_RED+" is now AFK.");

		}
		else {
			plugin.afk.remove(p);
			p.setInvulnerable(false);
			plugin.getServer().broadcastMessage(ChatColor.GRAY + "* "+ChatColor.RED+p.getDisplayName()+ChatColor.DARK_RED+" is no longer AFK.");
		}
		return true;
	}
}
