// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the enabled plug-ins and their listeners, and hands each event to the listeners' handlers.
 */
public class PluginManager {

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (plugins.remove(plugin)) {
			// Unlike Bukkit, onDisable is not called nor the plug-in's tasks cancelled; only the
			// event fires.
			callEvent(new PluginDisableEvent(plugin));
			listeners.values().removeIf(plugin::equals);
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : new ArrayList<>(plugins)) {
			disablePlugin(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			// Only public handlers count, whereas Bukkit also finds non-public ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
					}
				}
			}
		}
	}
}
