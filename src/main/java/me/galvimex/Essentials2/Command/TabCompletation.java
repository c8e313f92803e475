/*
 * Supplies tab-completion suggestions for the plugin's commands, choosing a case from the command
 * name and how many arguments have been typed. Each matched case builds a new list, sorts it
 * alphabetically and returns it. Unban and unmute suggestions come from the UUID keys of the
 * shared banned and muted maps, turned back into player names. The plugin-management commands list
 * the names of loaded plugins. Returning null hands completion back to Bukkit's default behaviour.
 */
package me.galvimex.Essentials2.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

public class TabCompletation
  implements TabCompleter
{
  /**
   * Only the hat case narrows its list by what the player has typed. Every other case returns its
   * whole list whatever the current argument holds.
   */
  public List<String> onTabComplete(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    if ((cmd.getName().equalsIgnoreCase("hat")) && (args.length == 1))
    {
      ArrayList<String> blockNames = new ArrayList<String>();
      // The typed text and each enum name are lower-cased, so the prefix match ignores case: "sto"
      // keeps STONE. Only materials that are blocks are considered.
      if (!args[0].equals("")) {
        for (Material type : Material.values()) {
          if ((type.isBlock()) && (type.name().toLowerCase().startsWith(args[0].toLowerCase()))) {
            blockNames.add(type.name());
          }
        }
      } else {
        // With nothing typed yet, every block material is offered.
        for (Material type : Material.values()) {
          if (type.isBlock()) {
            blockNames.add(type.name());
          }
        }
      }
      Collections.sort(blockNames);
      return blockNames;
    }
    if ((cmd.getName().equalsIgnoreCase("clearchat")) && (args.length == 1))
    {
      ArrayList<String> list = new ArrayList<String>();
      // Both branches add the same four flags, so the typed text does not change the suggestions.
      if (!args[0].equals("")) {
        list.add("-p");list.add("-m");list.add("-s");list.add("-a");
      } else {
        list.add("-p");list.add("-m");list.add("-s");list.add("-a");
      }
      Collections.sort(list);
      return list;
    }
    if (cmd.getName().equalsIgnoreCase("xp"))
    {
      if (args.length == 1)
      {
        ArrayList<String> list = new ArrayList<String>();
        if (!args[0].equals("")) {
          list.add("give");list.add("reset");list.add("info");
        } else {
          list.add("give");list.add("reset");list.add("info");
        }
        Collections.sort(list);
        return list;
      }
      // The amounts are offered only after "give", matched case-sensitively. Any other first word
      // gives an empty list, which shows no suggestions instead of falling back to player names.
      if (args.length == 2)
      {
        ArrayList<String> list = new ArrayList<String>();
        if (args[0].equals("give")) {
          list.add("1");list.add("2");list.add("3");list.add("4");
        }
        Collections.sort(list);
        return list;
      }
    }
    // Both commands share one argument layout. Argument 2 takes a number, argument 3 a unit and
    // argument 4 a reason.
    if ((cmd.getName().equalsIgnoreCase("tempmute")) || (cmd.getName().equalsIgnoreCase("tempban"))) {
      if (args.length == 2)
      {
        ArrayList<String> list = new ArrayList<String>();
        if (!args[1].equals("")) {
          list.add("1");list.add("2");list.add("3");
        } else {
          list.add("1");list.add("2");list.add("3");
        }
        Collections.sort(list);
        return list;
      }
      if (args.length == 3)
      {
        ArrayList<String> list = new ArrayList<String>();
        // After sorting the units read d, h, m, month, w, year.
        list.add("m");list.add("h");list.add("d");list.add("w");list.add("month");list.add("year");
        Collections.sort(list);
        return list;
      }
      if (args.length == 4)
      {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Default reason");
        Collections.sort(list);
        return list;
      }
    }
    if ((cmd.getName().equalsIgnoreCase("chatcolor")) && (args.length == 1))
    {
      ArrayList<String> list = new ArrayList<String>();
      list.add("darkblue");list.add("darkgreen");list.add("darkaqua");list.add("darkred");list.add("darkpurple");list.add("red");list.add("gold");list.add("gray");list.add("dark_gray");list.add("blue");list.add("green");list.add("aqua");list.add("lightpurple");list.add("yellow");list.add("white");list.add("reset");list.add("list");
      Collections.sort(list);
      return list;
    }
    if ((cmd.getName().equalsIgnoreCase("unban")) && (args.length == 1))
    {
      ArrayList<String> list = new ArrayList<String>();
      // Each key is parsed as a UUID. A key that is not in UUID form makes fromString throw
      // IllegalArgumentException.
      for (String entry : Main.banned.keySet())
      {
        list.add(Bukkit.getOfflinePlayer(UUID.fromString(entry)).getName());
      }
      Collections.sort(list);
      return list;
    }
    if ((cmd.getName().equalsIgnoreCase("unmute")) && (args.length == 1))
    {
      ArrayList<String> list = new ArrayList<String>();
      for (String entry : Main.muted.keySet())
      {
        list.add(Bukkit.getOfflinePlayer(UUID.fromString(entry)).getName());
      }
      Collections.sort(list);
      return list;
    }
    if (cmd.getName().equalsIgnoreCase("eload"))
    {
      if (args.length == 1)
      {
        ArrayList<String> list = new ArrayList<String>();
        for (Plugin entry : Bukkit.getPluginManager().getPlugins()) {
          list.add(entry.getName());
        }
        Collections.sort(list);
        return list;
      }
      // Any argument after the first gets null, so Bukkit's default completion applies.
      return null;
    }
    if (cmd.getName().equalsIgnoreCase("eunload")) {
      if (args.length == 1)
      {
        ArrayList<String> list = new ArrayList<String>();
        for (Plugin entry : Bukkit.getPluginManager().getPlugins()) {
          list.add(entry.getName());
        }
        Collections.sort(list);
        return list;
      }
      return null;
    }
    if (cmd.getName().equalsIgnoreCase("ereload"))
    {
      if (args.length == 1)
      {
        ArrayList<String> list = new ArrayList<String>();
        for (Plugin entry : Bukkit.getPluginManager().getPlugins()) {
          list.add(entry.getName());
        }
        Collections.sort(list);
        return list;
      }
      return null;
    }
    // Commands not handled above also fall back to Bukkit's default completion.
    return null;
  }
}
