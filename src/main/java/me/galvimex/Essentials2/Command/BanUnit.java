package me.galvimex.Essentials2.Command;

/**
 * Turns an amount of a unit into milliseconds. Any other unit gives 0.
 */
public class BanUnit {

	public static long getMillis(String unit, int amount) {
		if (unit.equalsIgnoreCase("m")) return amount * 60000L;
		if (unit.equalsIgnoreCase("h")) return amount * 3600000L;
		if (unit.equalsIgnoreCase("d")) return amount * 86400000L;
		if (unit.equalsIgnoreCase("w")) return amount * 604800000L;
		if (unit.equalsIgnoreCase("month")) return amount * 2592000000L;
		if (unit.equalsIgnoreCase("year")) return amount * 31536000000L;
		return 0;
	}
}
