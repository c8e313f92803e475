/*
 * Handles the sethome, home and homes commands for players, reading each home from the plugin's
 * home configuration under homes.<uuid>.<lowercased name>. Saving goes through plugin.setHome
 * after the player's home count is checked against plugin.maxHomes(). Teleporting reads the world,
 * coordinates, yaw and pitch back through the getters at the bottom and passes them to
 * plugin.teleport. Listing shows plugin.getListHomes and the number of keys under the player's
 * UUID, and every path returns true, so Bukkit never prints the command's usage text.
 */
package me.galvimex.Essentials2.Command;

import me.galvimex.Essentials2.Api.MyAPI;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHome implements CommandExecutor
{
  private final Main plugin;
 

  public CommandHome(Main plugin) {
    this.plugin = plugin;
  }
  MyAPI api = new MyAPI(); 
 
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
	  
	String prefix = Message.TITLE.toString();
    // When api.isPlayer returns true the command stops here; the Player cast on the next line
    // depends on that check having passed.
    if(api.isPlayer(sender))return true;
    Player player = (Player)sender;
 
    if (cmd.getName().equalsIgnoreCase("sethome"))
    {
      // A true result from api.Perm ends the command with no further output from this method.
      if (api.Perm(sender, "essentials2.sethome")) return true;
      if (args.length == 0) {
        // A non-null value at homes.<uuid> marks a player who already has a home section, so the
        // limit applies; a player with none skips the count and always gets the first home.
        if (this.plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
          // Counts the direct keys, one per home, against maxHomes: with a limit of 3, two saved
          // homes let a third through and three are refused. The count runs before setHome, so
          // re-saving an existing name at the limit is refused too.
          if (this.plugin.home.getConfigurationSection("homes." + player.getUniqueId()).getKeys(false).size() < plugin.maxHomes()) {
            player.sendMessage(prefix + ChatColor.DARK_GREEN + "You have created a new home!");
            this.plugin.setHome(player.getUniqueId().toString(), "home", player);
            return true;
          }
          player.sendMessage(prefix + ChatColor.DARK_RED + "You have too many home!");
          return true;
        }
       
        player.sendMessage(prefix+ChatColor.DARK_GREEN+"You have created a new home!");
        this.plugin.setHome(player.getUniqueId().toString(), "home", player);
        return true;
      }
      // Named homes must pass plugin.isAlphanumeric; anything else gets INVALID_ARGS and nothing
      // is saved.
      if (this.plugin.isAlphanumeric(args[0])) {
        if (this.plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
          if (this.plugin.home.getConfigurationSection("homes." + player.getUniqueId()).getKeys(false).size() < this.plugin.maxHomes()) {
            player.sendMessage(prefix + ChatColor.DARK_GREEN + "You have created a new home!");
            this.plugin.setHome(player.getUniqueId().toString(), args[0], player);
            return true;
          }
          player.sendMessage(prefix + ChatColor.DARK_RED + "You have too many home!");
          return true;
        }
      
        player.sendMessage(prefix + ChatColor.DARK_GREEN + "You have created a new home");
        this.plugin.setHome(player.getUniqueId().toString(), args[0], player);
        return true;
      }
      player.sendMessage(prefix + Message.INVALID_ARGS);
      return true; }
    if (cmd.getName().equalsIgnoreCase("home"))
    {
      if (api.Perm(sender, "essentials2.home")) return true;
      if (args.length == 0) {
    	  
        // Without a home section the player is told they have none; with one, the default home
        // named home must also exist.
        if (this.plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
          if (this.plugin.getHome(player.getUniqueId().toString(), "home") != null)
          {
        	  
            player.sendMessage(prefix+ChatColor.DARK_GREEN+"You've been teleported to your home!");
            // Bukkit.getWorld returns null when no loaded world has the stored name, and that null
            // is passed on to plugin.teleport.
            World world = Bukkit.getWorld(getWorld(player.getUniqueId().toString(), "home"));

            this.plugin.teleport(player, world, getX(player.getUniqueId().toString(), "home"), getY(player.getUniqueId().toString(), "home"), getZ(player.getUniqueId().toString(), "home"),getYaw(player.getUniqueId().toString(), "home"), getPitch(player.getUniqueId().toString(), "home"));
          }
          else {
            player.sendMessage(prefix+ChatColor.DARK_RED+"You don't have a main home!");
          }
        }
        else {
          player.sendMessage(prefix + ChatColor.DARK_RED + "You have no home!");
        }return true;
      }
      // A name failing isAlphanumeric leaves this block with no message and ends at the final
      // return true.
      if (this.plugin.isAlphanumeric(args[0])) {
        if (this.plugin.home.getString("homes." + player.getUniqueId().toString()) != null) {
          // The getters below lower-case the name, so /home Base reads the coordinates stored
          // under base.
          if (this.plugin.getHome(player.getUniqueId().toString(), args[0]) != null)
          {
            player.sendMessage(prefix+ChatColor.DARK_GREEN+"You've been teleported to your home!");
            World world = Bukkit.getWorld(getWorld(player.getUniqueId().toString(), args[0]));

            this.plugin.teleport(player, world, getX(player.getUniqueId().toString(), args[0]), getY(player.getUniqueId().toString(), args[0]), getZ(player.getUniqueId().toString(), args[0]),getYaw(player.getUniqueId().toString(), args[0]), getPitch(player.getUniqueId().toString(), args[0]));
          }
          else {
            player.sendMessage(prefix+ChatColor.DARK_RED+"This home does not exist!");
          }
        }
        else {
          player.sendMessage(prefix+ChatColor.DARK_RED+"You don't have a main home!");
        }return true;
      }
    }
    if (cmd.getName().equalsIgnoreCase("homes")) {
      if (api.Perm(sender, "essentials2.homes")) return true;
      // A missing home section and an empty one both get the same reply.
      if (this.plugin.home.getString("homes." + player.getUniqueId().toString()) != null)
        if (this.plugin.home.getConfigurationSection("homes." + player.getUniqueId()).getKeys(false).size() != 0)
        {
          player.sendMessage(prefix + ChatColor.DARK_GREEN + "Home: "+ChatColor.WHITE + plugin.getListHomes(player.getUniqueId().toString()));
          // Shows used against allowed, for example You have 2 of 3 homes.
          player.sendMessage(ChatColor.DARK_GREEN + "You have " + ChatColor.WHITE + this.plugin.home.getConfigurationSection("homes." + player.getUniqueId()).getKeys(false).size() + ChatColor.DARK_GREEN + " of " + ChatColor.WHITE + this.plugin.maxHomes() + ChatColor.DARK_GREEN + " homes.");
          return true;
        }
        else {
          player.sendMessage(prefix + ChatColor.DARK_RED + "You don't have a home!");
        }
      else {
        player.sendMessage(prefix + ChatColor.DARK_RED + "You don't have a home!");
      }return true; }
    // Reached for a non-alphanumeric /home argument or any other command name.
    return true;
  }
  /**
   * Returns the stored world name, or null when the path is absent.
   */
  public String getWorld(String uuid, String homeName)
  {
    return this.plugin.home.getString("homes." + uuid + "." + homeName.toLowerCase() + ".world");
  }

  /**
   * Coordinates are read as whole blocks with getInt; a missing value gives 0.
   */
  public int getX(String uuid, String homeName) {
    return this.plugin.home.getInt("homes." + uuid + "." + homeName.toLowerCase() + ".locx");
  }

  public int getY(String uuid, String homeName) {
    return this.plugin.home.getInt("homes." + uuid + "." + homeName.toLowerCase() + ".locy");
  }

  public int getZ(String uuid, String homeName) {
    return this.plugin.home.getInt("homes." + uuid + "." + homeName.toLowerCase() + ".locz");
  }

  /**
   * Yaw and pitch are read with getInt and widened to float, so a stored 45.7 comes back as 45.0
   * and a missing value as 0.0.
   */
  public float getYaw(String uuid, String homeName) {
    return this.plugin.home.getInt("homes." + uuid + "." + homeName.toLowerCase() + ".floYa");
  }

  public float getPitch(String uuid, String homeName) {
    return this.plugin.home.getInt("homes." + uuid + "." + homeName.toLowerCase() + ".floPi");
  }
}
