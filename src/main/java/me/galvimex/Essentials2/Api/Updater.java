/*
 * Checks once for a newer release by posting to a web API and comparing the first reply line with
 * the plugin's own version. It tells the console the result and returns true only when the two
 * differ. The static plugin field must be set before check is called, because it supplies the
 * version and the console. Any exception is printed and gives false.
 */
package me.galvimex.Essentials2.Api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.galvimex.Essentials2.Core.Main;

import org.bukkit.ChatColor;

public class Updater {
	public static Main plugin;

	public static boolean check() {
		try {
			HttpURLConnection connection = (HttpURLConnection) (new URL("http://www.spigotmc.org/api/general.php")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.getOutputStream().write("key=YOUR_API_KEY&resource=30431"
					.getBytes("UTF-8"));
			String oldVersion = plugin.getDescription().getVersion();
			// Letters and spaces are stripped, so a reply of "v1.2 beta" becomes "1.2" before the
			// comparison.
			String newVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine().replaceAll(
					"[a-zA-Z ]",
					"");
			// A plain string comparison: any difference at all, whichever side is newer, counts as
			// an update.
			if (!newVersion.equals(oldVersion)) {

				plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + 
						"There is an update! Download it at: https://downloads.example/resources/30431/");
				return true;
			}
			plugin.getServer().getConsoleSender().sendMessage(ChatColor.BLUE + "[Essentials2] " + 
					ChatColor.YELLOW + "No update was found, you are running the latest version.");
			return false;
		} catch (Exception ex) {
			System.out.println(ChatColor.DARK_RED + "[Foundamental] Failed to check for Updates");
		}
		return false;
	}

}
