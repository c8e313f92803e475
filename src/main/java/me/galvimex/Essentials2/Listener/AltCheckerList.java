/*
 * Records, on each join, the host name a player connects from. It is stored under
 * players.<uuid>.ips in the plugin's alt configuration, and the player's name goes under .name.
 * The configuration is written to disk through plugin.save.
 */
package me.galvimex.Essentials2.Listener;

import java.util.List;

import me.galvimex.Essentials2.Command.Message;
import me.galvimex.Essentials2.Core.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AltCheckerList
  implements Listener
{
  Main plugin;
  
  public AltCheckerList(Main plugin)
  {
    this.plugin = plugin;
  }
  
  String prefix = Message.TITLE.toString();
  
  @EventHandler
  public void alt(PlayerJoinEvent e)
  {
    Player p = e.getPlayer();
    // The stored list is read once here and appended to below. A player with no entry gets an
    // empty list.
    List<String> list = this.plugin.alt.getStringList("players." + p.getUniqueId().toString() + ".ips");
    // This branch is only taken when the player's section exists and the current host is already
    // listed.
    if ((this.plugin.alt.getString("players." + p.getUniqueId().toString()) != null) && 
      (this.plugin.alt.getStringList("players." + p.getUniqueId().toString() + ".ips").contains(p.getAddress().getHostName())))
    {
      if (!this.plugin.alt.getStringList("players." + p.getUniqueId().toString() + ".ips").contains(p.getAddress().getHostName()))
      {
        list.add(p.getAddress().getHostName());
        this.plugin.alt.set("players." + p.getUniqueId().toString() + ".ips", list);
        this.plugin.save(this.plugin.alt, this.plugin.altFile);
      }
    }
    else
    {
      // A first join or a new address ends up here. The name is refreshed, the host is appended,
      // and the file is saved at once.
      this.plugin.alt.set("players." + p.getUniqueId().toString() + ".name", p.getName());
      list.add(p.getAddress().getHostName());
      this.plugin.alt.set("players." + p.getUniqueId().toString() + ".ips", list);
      this.plugin.save(this.plugin.alt, this.plugin.altFile);
    }
  }
}
