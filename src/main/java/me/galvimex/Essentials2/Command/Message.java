/*
 * Supplies chat texts by key. Each constant holds a configuration path and a default text.
 * Rendering reads the path from the YAML set through setFile, falls back to the default, then
 * turns &-codes into colors. setFile must run before any constant is rendered, since LANG starts
 * out null.
 */
package me.galvimex.Essentials2.Command;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Message {
  TITLE("prefix", "&1[Foundamental]"), 
  KICK_OFFLINE("kick_offline", "&4You can't kick offline player!"), 
  BAN_OFFLINE("ban_offline", "&4You can't ban offline player!"), 
  KICK_EXEMPT("kick_exempt", "&4You can't kick this player!"), 
  PLAYER_MUTED("player_muted", "&4You are muted!"), 
  BAN_EXEMPT("ban_exempt", "&4You can't ban this player!"), 
  ERROR("error", "&4Error!"), 
  PLAYER_ONLY("player-only", "&4Only player can use this command!"), 
  INVALID_ARGS("args", "&4Invalid args!"), 
  OFFLINE_PLAYER("offline_player", "&4This player is offline!"), 
  INSUFFICIENT_ARGS("no-args", "&4Insufficient arguments!"), 
  
  BLOCK_CHAT("chat_block", "&4The chat was blocked by a staffer, please try again later."), 
  BLOCK_COMMAND("block_command", "&3The command can only be run from the console!"), 
  
  NO_PERMS("no-perm", "&4You don't have enough permissions."), 
  NO_PLUGIN("no-plugin", "&4This plugin doesn't exist."), 
  
  BAN("ban-msg", "&4The player &l&a%target% &r&4has been banned by &a%player% &4with reason: &r%msg%"), 
  
  YET_BANNED("yet_banned", "&4The player is yet banned");
  

  private String path;
  
  private String def;
  
  private static YamlConfiguration LANG;
  

  private Message(String path, String def)
  {
    this.path = path;
    this.def = def;
  }
  
  public static void setFile(YamlConfiguration config)
  {
    LANG = config;
  }
  
  public String toString()
  {
    // Only the prefix gets a trailing space, so callers can write TITLE + text without adding a
    // separator.
    if (this == TITLE) {
      return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def)) + " ";
    }
    return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def));
  }
  
  public String replace(CommandSender sender, String target, String msg)
  {
    // Colors are translated before the placeholders are filled, so &-codes inside a player name,
    // target or reason stay literal. BAN with target A, sender B and reason C yields, colors
    // aside, "The player A has been banned by B with reason: C".
    return ChatColor.translateAlternateColorCodes('&', LANG.getString(path, def)).replace("%player%", sender.getName()).replace("%target%", target).replace("%msg%", msg);
  }
  




  public String getDefault()
  {
    return def;
  }
  



  public String getPath()
  {
    return path;
  }
}
