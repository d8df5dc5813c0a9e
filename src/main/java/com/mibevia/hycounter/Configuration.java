/*
 * Wraps one YAML file, name.yml in the plugin's data folder, and creates the folder and file
 * before each load or save. createFile records whether the file was just made. For a new file,
 * reload seeds the players list with the UUIDs of everyone online, which stays in memory until
 * save is called. getConfig loads lazily on first use. Failures in reload or save print a stack
 * trace and return false.
 */
package com.mibevia.hycounter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Configuration {

	private HyCounter plugin;

	private File folder;
	private File file;
	private YamlConfiguration config;

	private boolean isLoaded;
	private boolean freshConfig;

	public Configuration(HyCounter plugin, String name) {
		this.plugin = plugin;

		folder = plugin.getDataFolder();
		file = new File(folder, name + ".yml");
		config = new YamlConfiguration();

		isLoaded = false;
		freshConfig = true;
	}

	public boolean reload() {
		try {
			createFolder();
			createFile();
			config.load(file);
			if (isNew()) {
				List<String> uuids = new ArrayList<String>();
				for (Player player : plugin.getServer().getOnlinePlayers()) {
					uuids.add(player.getUniqueId().toString());
				}
				config.set("players", uuids);
				freshConfig = false;
			}
			isLoaded = true;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean createFile() {
		try {
			if (!file.exists()) {
				file.createNewFile();
				freshConfig = true;
			}else{
				freshConfig = false;
			}
			return true;
		} catch (Exception e) {
			System.out.println("Failed to create the file: " + file.getName());
			e.printStackTrace();
			return false;
		}
	}

	public boolean save() {
		try {
			createFolder();
			createFile();
			config.save(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean createFolder() {
		if (folder.exists()) {
			return true;
		}
		folder.mkdirs();
		return true;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public boolean isNew() {
		return freshConfig;
	}

	public YamlConfiguration getConfig() {
		// While loading keeps failing, isLoaded stays false, so every call retries the load.
		if (!isLoaded()) {
			reload();
		}
		return config;
	}

}
