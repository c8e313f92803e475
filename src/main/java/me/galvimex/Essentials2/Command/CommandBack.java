/*
 * Teleports a player to the location stored for them in the static Main.back map, after the
 * player-only and essentials2.back checks. A player with no entry is told so and stays put. The
 * map is only read here, so the same stored location can be returned to again.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandBack implements CommandExecutor {

	/**
	 * The plugin is not kept, because this command reads only the static Main.back.
	 */
	public CommandBack(Main plugin) {
	}

	MyAPI api = new MyAPI();

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		if (api.isPlayer(s)) {
			return true;
		}
		if (api.Perm(s, "essentials2.back")) {
			return true;
		}
		Player p = (Player) s;
		if (!Main.back.containsKey(p)) {
			p.sendMessage(ChatColor.DARK_RED + "You don't have a previous location.");
			return true;
		}
		p.teleport(Main.back.get(p));
		p.sendMessage(ChatColor.GREEN + "You have been teleported to your last location.");
		return true;

	}

}
