// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs repeating tasks on each tick that the server's main thread calls.
 */
public class BukkitScheduler {

	private record Task(Runnable runnable, long start, long period) {
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId = 0;
	private long currentTick = 0;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + delay, Math.max(1, period)));
		return lastId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void tick() {
		for (Task task : new ArrayList<>(tasks.values())) {
			if (currentTick >= task.start && (currentTick - task.start) % task.period == 0) {
				task.runnable.run();
			}
		}
		currentTick++;
	}
}
