package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's configuration sections (MemorySection): dotted paths, nested
 * sections, and the root's defaults consulted for absent values.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final ConfigurationSection root;
	private final String path;
	private ConfigurationSection defaults;
	private boolean copyDefaults;

	protected ConfigurationSection() {
		root = this;
		path = "";
	}

	private ConfigurationSection(ConfigurationSection root, String path) {
		this.root = root;
		this.path = path;
	}

	private String full(String sub) {
		return path.isEmpty() ? sub : path + "." + sub;
	}

	private Object own(String key) {
		int dot = key.indexOf('.');
		if (dot < 0) {
			return map.get(key);
		}
		Object child = map.get(key.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).own(key.substring(dot + 1)) : null;
	}

	public Object get(String key) {
		Object value = own(key);
		if (value == null && root.defaults != null) {
			value = root.defaults.get(full(key));
		}
		return value;
	}

	/**
	 * A Map value becomes a nested section here, whereas Bukkit's set stores the Map itself and
	 * converts maps only when loading YAML or in createSection.
	 */
	public void set(String key, Object value) {
		int dot = key.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(key);
			} else if (value instanceof Map) {
				ConfigurationSection section = new ConfigurationSection(root, full(key));
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					section.set(String.valueOf(e.getKey()), e.getValue());
				}
				map.put(key, section);
			} else {
				map.put(key, value);
			}
			return;
		}
		String head = key.substring(0, dot);
		Object child = map.get(head);
		if (!(child instanceof ConfigurationSection)) {
			if (value == null) {
				return;
			}
			child = new ConfigurationSection(root, full(head));
			map.put(head, child);
		}
		((ConfigurationSection) child).set(key.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String key) {
		set(key, new LinkedHashMap<String, Object>());
		return (ConfigurationSection) own(key);
	}

	/** A section absent here but present in the defaults is created empty, as Bukkit does. */
	public ConfigurationSection getConfigurationSection(String key) {
		Object value = own(key);
		if (value == null && root.defaults != null && root.defaults.get(full(key)) instanceof ConfigurationSection) {
			return createSection(key);
		}
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/**
	 * Ignores defaults, whereas Bukkit also lists default keys when copyDefaults is on.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	/** The text of any value, a section or a number too. */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		Object value = get(key);
		return value == null ? def : value.toString();
	}

	public int getInt(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public double getDouble(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	/**
	 * Turns every element into text, including null and maps, whereas Bukkit keeps only strings
	 * and primitive wrappers.
	 */
	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		Object value = get(key);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public void addDefault(String key, Object value) {
		if (root.defaults == null) {
			root.defaults = new ConfigurationSection();
		}
		root.defaults.set(full(key), value);
	}

	public void setDefaults(ConfigurationSection defaults) {
		root.defaults = defaults;
	}

	public ConfigurationSection getDefaults() {
		return root.defaults;
	}

	public Options options() {
		return new Options();
	}

	/** Stand-in for the Bukkit API's configuration options: copyDefaults. */
	public class Options {
		public Options copyDefaults(boolean value) {
			root.copyDefaults = value;
			return this;
		}

		public boolean copyDefaults() {
			return root.copyDefaults;
		}
	}

	@Override
	public String toString() {
		return "MemorySection[path='" + path + "']";
	}
}
