package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Stand-in for the Bukkit API's YamlConfiguration, reading and writing YAML through snakeyaml. A
 * missing or unreadable file gives an empty configuration; an ItemStack is written as its type and
 * amount.
 */
public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.isFile()) {
				config.load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			System.err.println("Cannot load " + file + ": " + e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			StringBuilder text = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; (n = reader.read(buf)) > 0;) {
				text.append(buf, 0, n);
			}
			config.load(text.toString());
		} catch (Exception e) {
			System.err.println("Cannot load configuration: " + e);
		}
		return config;
	}

	private void load(String text) {
		Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
		// A top level that is not a map is silently ignored here, whereas Bukkit logs it as an
		// invalid configuration.
		if (data instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
				set(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	public String saveToString() {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (options().copyDefaults() && getDefaults() != null) {
			merge(data, getDefaults());
		}
		merge(data, this);
		if (data.isEmpty()) {
			return "";
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(data);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, ConfigurationSection section) {
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			if (value instanceof ConfigurationSection) {
				Object old = into.get(key);
				Map<String, Object> sub = old instanceof Map ? (Map<String, Object>) old : new LinkedHashMap<String, Object>();
				merge(sub, (ConfigurationSection) value);
				into.put(key, sub);
			} else if (value instanceof ItemStack) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("type", ((ItemStack) value).getType().name());
				item.put("amount", ((ItemStack) value).getAmount());
				into.put(key, item);
			} else {
				into.put(key, value);
			}
		}
	}

	@Override
	public void save(File file) throws IOException {
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
