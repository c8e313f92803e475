package org.bukkit.command;

/** Stand-in for the Bukkit API's console sender: it has every node. */
public interface ConsoleCommandSender extends CommandSender {
}
