package org.bukkit;

/** Stand-in for the Bukkit API's chat colour codes. */
public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00a7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public char getChar() {
		return code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		// Keeps the code letter's case, whereas Bukkit lowercases it.
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9A-Fa-fK-Ok-oRr])", String.valueOf(COLOR_CHAR));
	}

	/** Removes every section-sign code, as a client shows the text. */
	public static String stripColor(String text) {
		// Drops § with any following character, whereas Bukkit drops only valid codes.
		return text == null ? null : text.replaceAll(COLOR_CHAR + ".?", "");
	}
}
