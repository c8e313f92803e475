/*
 * Manages the welcome title texts kept in the plugin configuration and shows them on demand
 * through TitleAPI. After the MyAPI player and permission checks, the first argument picks a
 * subcommand. It can print help, reload and save the config, set one of the keys Title, SubTitle,
 * TabTitle or TabSubTitle from the second argument, or send the current title and tab header to
 * the sender, a named player or everyone online. Setters write through plugin.config, then call
 * saveConfig before reloadConfig. The send paths read all four keys afresh each time.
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

public class CommandWelcome
  implements CommandExecutor
{
  private final Main plugin;
  
  public CommandWelcome(Main plugin)
  {
    this.plugin = plugin;
  }
  
  MyAPI api = new MyAPI();
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    String prefix = Message.TITLE.toString();
    // Handling stops whenever MyAPI.isPlayer returns true; the cast to Player below comes after
    // this check and the permission check.
    if (this.api.isPlayer(sender)) {
      return true;
    }
    if (this.api.Perm(sender, "essentials2.welcome")) {
      return true;
    }
    Player player = (Player)sender;
    // No argument, "help" or "?" all show the usage list; this test must come first because the
    // later branches read args[0].
    if ((args.length == 0) || (args[0].equalsIgnoreCase("help")) || (args[0].equalsIgnoreCase("?")))
    {
      player.sendMessage(prefix + ChatColor.GREEN + "Plugin By PluginAuthor");
      player.sendMessage(ChatColor.DARK_RED + "/welcome config : " + ChatColor.GOLD + "reload of the config.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome title : " + ChatColor.GOLD + " Change the welcome title.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome subtitle : " + ChatColor.GOLD + " Change subtitle.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome tabsubtitle : " + ChatColor.GOLD + " Change tabtitle.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome help : " + ChatColor.GOLD + " Show command.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome test : " + ChatColor.GOLD + " Show the title to you.");
      player.sendMessage(ChatColor.DARK_RED + "/welcome test-all : " + ChatColor.GOLD + " Show the title to all.");
    }
    else if (args[0].equalsIgnoreCase("config"))
    {
      // reloadConfig re-reads the file from disk and saveConfig then writes that freshly loaded
      // content back.
      this.plugin.reloadConfig();
      this.plugin.saveConfig();
      player.sendMessage(prefix + ChatColor.GOLD + "The config have been saved!");
    }
    else if (args[0].equalsIgnoreCase("title"))
    {
      // Only args[1] is stored, so a title typed with spaces keeps just its first word: "/welcome
      // title Hello World" stores "Hello".
      if (args.length > 1)
      {
        this.plugin.config.set("Title", args[1]);
        // saveConfig runs before reloadConfig because reloadConfig re-reads the file, which would
        // replace a value held only in memory.
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
        player.sendMessage(prefix + ChatColor.GOLD + "You changed the title to: " + ChatColor.RED + args[1]);
        return true;
      }
      sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
    }
    else if (args[0].equalsIgnoreCase("subtitle"))
    {
      if (args.length > 1)
      {
        this.plugin.config.set("SubTitle", args[1]);
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
        player.sendMessage(prefix + ChatColor.GOLD + "You changed the subtitle to: " + ChatColor.RED + args[1]);
        return true;
      }
      sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
    }
    else if (args[0].equalsIgnoreCase("tabsubtitle"))
    {
      if (args.length > 1)
      {
        this.plugin.config.set("TabSubTitle", args[1]);
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
        player.sendMessage(prefix + ChatColor.GOLD + "You changed the TabSubTitle to: " + ChatColor.RED + args[1]);
        return true;
      }
      sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
    }
    else if (args[0].equalsIgnoreCase("tabtitle"))
    {
      if (args.length > 1)
      {
        this.plugin.config.set("TabTitle", args[1]);
        this.plugin.saveConfig();
        this.plugin.reloadConfig();
        player.sendMessage(prefix + ChatColor.GOLD + "You changed the TabTitle to: " + ChatColor.RED + args[1]);
        return true;
      }
      sender.sendMessage(prefix + Message.INSUFFICIENT_ARGS);
    }
    else if (args[0].equalsIgnoreCase("test"))
    {
      if (args.length == 1)
      {
        // The numbers are fade-in, stay and fade-out times in ticks, 1.5 s, 5 s and 0.5 s at 20
        // ticks per second; only the main title gets the red prefix.
        TitleAPI.sendTitle(player, 30, 100, 10, ChatColor.RED + this.plugin.config.getString("Title"), this.plugin.config.getString("SubTitle"));
        
        TitleAPI.sendTabTitle(player, this.plugin.config.getString("TabTitle"), this.plugin.config.getString("TabSubTitle"));
        return true;
      }
      // getPlayerExact needs the full name, whereas Bukkit.getPlayer used by other commands also
      // accepts a partial name.
      Player target = Bukkit.getPlayerExact(args[1]);
      if (target == null)
      {
        player.sendMessage(prefix + Message.OFFLINE_PLAYER);
        return true;
      }
      TitleAPI.sendTitle(target, 30, 100, 10, ChatColor.RED + this.plugin.config.getString("Title"), this.plugin.config.getString("SubTitle"));
      
      TitleAPI.sendTabTitle(target, this.plugin.config.getString("TabTitle"), this.plugin.config.getString("TabSubTitle"));
    }
    else
    {
      if (args[0].equalsIgnoreCase("test-all"))
      {
        // test-all takes no further argument; any extra argument gets the generic error message,
        // sent without the prefix.
        if (args.length != 1)
        {
          player.sendMessage(Message.ERROR.toString());
          return true;
        }
        // Each online player receives both the title and the tab header, read from the config on
        // every pass of the loop.
        for (Player p : Bukkit.getOnlinePlayers())
        {
          TitleAPI.sendTitle(p, 30, 100, 10, ChatColor.RED + this.plugin.config.getString("Title"), this.plugin.config.getString("SubTitle"));
          
          TitleAPI.sendTabTitle(p, this.plugin.config.getString("TabTitle"), this.plugin.config.getString("TabSubTitle"));
        }
        return true;
      }
      // Any unrecognised subcommand ends here with the invalid-arguments message.
      sender.sendMessage(prefix + Message.INVALID_ARGS);
    }
    return true;
  }
}
