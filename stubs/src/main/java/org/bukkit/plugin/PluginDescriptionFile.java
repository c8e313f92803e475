package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** Stand-in for the Bukkit API's PluginDescriptionFile: plugin.yml's name, version, main and commands. */
public class PluginDescriptionFile {
	private final Map<String, Object> data;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		// No checks here, while Bukkit throws InvalidDescriptionException when name, version or
		// main is missing.
		data = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
	}

	public String getName() {
		return String.valueOf(data.get("name"));
	}

	public String getVersion() {
		return String.valueOf(data.get("version"));
	}

	public String getMain() {
		return String.valueOf(data.get("main"));
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) data.get("commands");
	}
}
