package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's PluginManager: the loaded plug-ins, their enabling and disabling,
 * and event handlers run by priority, LOWEST to MONITOR, cancelled events included.
 */
public class PluginManager {
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final int priority;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.priority = method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName().toLowerCase(), plugin);
	}

	/**
	 * Case-insensitive here, unlike Bukkit's lookup by exact name.
	 */
	public Plugin getPlugin(String name) {
		return plugins.get(name.toLowerCase());
	}

	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	/** An exception while enabling is printed and the plug-in disabled again, as Bukkit does. */
	public void enablePlugin(Plugin plugin) {
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable t) {
			System.err.println("Error occurred while enabling " + plugin);
			t.printStackTrace();
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(Plugin plugin) {
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable t) {
			System.err.println("Error occurred while disabling " + plugin);
			t.printStackTrace();
		}
		for (Iterator<Handler> it = handlers.iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) {
				it.remove();
			}
		}
		((org.bukkit.craftbukkit.v1_12_R1.CraftServer) plugin.getServer()).cancelTasks(plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class are found, while Bukkit also takes
		// inherited public ones, and Bukkit reports a handler whose parameter is not an event
		// instead of skipping it.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Handler(plugin, listener, m));
			}
		}
	}

	public void callEvent(Event event) {
		List<Handler> run = new ArrayList<Handler>();
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				run.add(h);
			}
		}
		run.sort((a, b) -> a.priority - b.priority);
		for (Handler h : run) {
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass event " + event.getEventName() + " to " + h.plugin);
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
