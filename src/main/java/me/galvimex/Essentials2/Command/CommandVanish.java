/*
 * Toggles vanish for the sender, or for a player named in the first argument. Membership in the
 * plugin's shared vanish collection is the only record of who is hidden. Entering vanish hides the
 * player from every online player, broadcasts a "left the game" line, adds them to the collection,
 * makes them invulnerable and gives a long invisibility effect. Leaving reverses each of those
 * steps except the broadcast. Hide/show and the collection must change together, because the next
 * call picks its direction only from whether the player is in the collection.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CommandVanish
  implements CommandExecutor, Listener
{
  private final Main plugin;
  
  public CommandVanish(Main plugin)
  {
    this.plugin = plugin;
  }
  
  MyAPI api = new MyAPI();
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    String prefix = Message.TITLE.toString();
    if (cmd.getName().equalsIgnoreCase("vanish"))
    {
      // Handling stops whenever MyAPI.isPlayer returns true, and this happens before the sender is
      // cast to Player on the next line.
      if (this.api.isPlayer(sender)) {
        return true;
      }
      Player p = (Player)sender;
      if (this.api.Perm(sender, "essentials2.vanish")) {
        return true;
      }
      if (args.length == 0)
      {
        // Membership decides the direction: if absent the player is hidden, if present they are
        // shown, so repeated calls flip the state.
        if (!this.plugin.vanish.contains(p))
        {
          for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
            pl.hidePlayer(p);
          }
          Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + p.getName() + " left the game");
          this.plugin.vanish.add(p);
          
          p.setInvulnerable(true);
          
          // 999999999 ticks at 20 per second is about 578 days, so in practice the effect lasts
          // until unvanish removes it; amplifier 1 means level II.
          p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 1));
          p.sendMessage(prefix + ChatColor.DARK_RED + "Now you are in" + ChatColor.GOLD + " VANISH!");
          return true;
        }
        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
          pl.showPlayer(p);
        }
        p.setInvulnerable(false);
        // Removing from the collection here keeps it in step with the showPlayer calls above, so
        // the next /vanish hides again.
        this.plugin.vanish.remove(p);
        p.removePotionEffect(PotionEffectType.INVISIBILITY);
        p.sendMessage(prefix + ChatColor.GOLD + "You're no longer in " + ChatColor.GREEN + "VANISH!");
        return true;
      }
      // With an argument, the same toggle is applied to the named player, and the status messages
      // go to that player instead of the sender.
      Player t = Bukkit.getPlayer(args[0]);
      if (t == null)
      {
        p.sendMessage(prefix + Message.OFFLINE_PLAYER);
        return true;
      }
      if (!this.plugin.vanish.contains(t))
      {
        for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
          pl.hidePlayer(t);
        }
        Bukkit.getServer().broadcastMessage(ChatColor.YELLOW + t.getName() + " left the game");
        this.plugin.vanish.add(t);
        
        t.setInvulnerable(true);
        
        t.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 1));
        t.sendMessage(prefix + ChatColor.DARK_RED + "Now you are in" + ChatColor.GOLD + " VANISH!");
        return true;
      }
      for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
        pl.showPlayer(t);
      }
      t.setInvulnerable(false);
      this.plugin.vanish.remove(t);
      t.removePotionEffect(PotionEffectType.INVISIBILITY);
      t.sendMessage(prefix + ChatColor.GOLD + "You're no longer in " + ChatColor.GREEN + "VANISH!");
      return true;
    }
    // Other command names return true without doing anything.
    return true;
  }
}
