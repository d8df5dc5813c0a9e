// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-ins, takes console lines for players and the console, and ticks 20 times a second.
 */
public class Server {

	private final File pluginsFolder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[to CONSOLE] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Replaces the server on every construction, unlike Bukkit, whose setServer refuses a
		// second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis();
		String line;
		while (!"stop".equals(line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS))) {
			try {
				if (line != null) {
					server.handle(line.trim());
				} else {
					nextTick += 50;
					server.scheduler.tick();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
		System.exit(0);
	}

	/**
	 * Reads the plugin.yml that the loader holds, gives the plug-in its data folder and commands,
	 * and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setUp(this, name, new File(pluginsFolder, name));
		// Only the command names are registered, so plugin.yml aliases do not work here, unlike
		// Bukkit.
		Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
		for (String command : declared.keySet()) {
			commands.put(command.toLowerCase(), new Command(command, plugin));
		}
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/**
	 * One console line: join NAME [UUID], quit NAME, op NAME, NAME /command, NAME text, /command.
	 */
	public void handle(String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
		} else if (words[0].equals("join")) {
			String[] args = rest.split(" ");
			UUID uniqueId = args.length > 1 ? UUID.fromString(args[1]) : UUID.nameUUIDFromBytes(args[0].getBytes(StandardCharsets.UTF_8));
			Player player = new Player(args[0], uniqueId, ops);
			players.put(args[0], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			// Drops the player without firing a PlayerQuitEvent, unlike Bukkit, which fires one
			// when a player leaves.
			players.remove(rest);
		} else if (words[0].equals("op")) {
			ops.add(rest);
		} else if (players.containsKey(words[0]) && rest.startsWith("/")) {
			dispatchCommand(players.get(words[0]), rest.substring(1));
		} else if (players.containsKey(words[0])) {
			players.get(words[0]).chat(rest);
		} else {
			System.out.println("Unknown line (join NAME [UUID], quit NAME, op NAME, NAME /command, NAME text, /command, stop): " + line);
		}
	}

	/**
	 * Each plug-in's disable event, as the server stops.
	 */
	public void stop() {
		pluginManager.disablePlugins();
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getOfflinePlayer(String name) {
		// An unknown name gives a player with a null UUID, unlike Bukkit, which gives every
		// offline player a UUID.
		return players.getOrDefault(name, new Player(name, null, ops));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public int broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		return players.size();
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = getPluginCommand(words[0]);
		if (command == null) {
			// The sender is not told of the unknown command here, unlike Bukkit.
			System.out.println("[command dispatched by " + sender.getName() + "] /" + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
