/*
 * Bukkit plugin entry point that reads config.yml, picks file or SQL storage, caches join prefixes
 * and messages, and binds command executors. init does this setup and is rerun by the reload
 * subcommand after deInit tears down the old storage mode. The JoinListener is created once and
 * kept across reloads, so its event registration in onEnable happens a single time. In file mode
 * the listener also runs as a repeating task.
 */
package com.mibevia.hycounter;

import com.mibevia.generic.Messanger;
import com.mibevia.hycounter.commands.CommandCountPlayers;
import com.mibevia.hycounter.commands.CommandWelcome;
import com.mibevia.hycounter.commands.CommandWelcomeBack;
import com.mibevia.hycounter.listeners.JoinListener;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HyCounter extends JavaPlugin {

	private String uniquePrefix;
	private String rejoinPrefix;
	private String uniqueJoinMessage;
	private String nonUniqueJoinMessage;

	private JoinListener listener;
	
	private Messanger messanger;
	
	private int scheduleTask = 0;

	private Database sqlDatabase;
	private boolean useDatabase;
	

	@Override
	public void onEnable() {
		init();
		// Registered after init because init creates the listener.
		getServer().getPluginManager().registerEvents(listener, this);
	}

	private void init() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		// Only the exact, case-sensitive value SQL selects the database; anything else uses file
		// storage and the repeating task below.
		useDatabase = getConfig().getString("settings.storage-type").equals("SQL");
		if(useDatabase){
			sqlDatabase = new Database(this, 
					getConfig().getString("database.host"), 
					getConfig().getInt("database.port"), 
					getConfig().getString("database.database"), 
					getConfig().getBoolean("database.is-sqlite"));
			sqlDatabase.setUsername(getConfig().getString("database.username"));
			sqlDatabase.setPassword(getConfig().getString("database.password"));
			sqlDatabase.openConnection();
		}

		// A disabled prefix becomes an empty string, so the join-message getters prepend nothing.
		uniquePrefix = getConfig().getBoolean("settings.unique-prefix.enabled") ? getConfig()
				.getString("settings.unique-prefix.prefix") : "";
		rejoinPrefix = getConfig().getBoolean("settings.rejoin-prefix.enabled") ? getConfig()
				.getString("settings.rejoin-prefix.prefix") : "";
		uniqueJoinMessage = getConfig().getString("messages.unique-player-join");
		nonUniqueJoinMessage = getConfig().getString("messages.non-unique-player-join");
		
		messanger = new Messanger(this);
		
		// Kept across reloads so the listener registered in onEnable stays the one in use.
		if(listener == null){
			listener = new JoinListener(this);
		}
		if(!useDatabase){
			// A delay of 0 and a period of 1 run the listener every tick. The task id is kept so
			// deInit can cancel it.
			scheduleTask = getServer().getScheduler().scheduleSyncRepeatingTask(this, listener, 0L, 1L);
		}
		
		if(getConfig().getBoolean("commands.welcome.enabled")){
			CommandWelcome CW = new CommandWelcome(this);
			for(String command : CW.getLabels()){
				// Each label must be declared in plugin.yml, because getCommand returns null for
				// unknown commands.
				getCommand(command).setExecutor(CW);
			}
		}
		
		if(getConfig().getBoolean("commands.welcomeback.enabled")){
			CommandWelcomeBack CWB = new CommandWelcomeBack(this);
			for(String command : CWB.getLabels()){
				getCommand(command).setExecutor(CWB);
			}
		}
		
		if(getConfig().getBoolean("commands.uniqueplayers.enabled")){
			CommandCountPlayers CCP = new CommandCountPlayers(this);
			for(String command : CCP.getLabels()){
				getCommand(command).setExecutor(CCP);
			}
		}
		
	}
	
	private void deInit(){
		// Uses the storage mode of the config being replaced, so it must run before reloadConfig
		// and init change useDatabase.
		if(!shouldUseDatabase()){
			getServer().getScheduler().cancelTask(scheduleTask);
			listener.update();
		}else{
			sqlDatabase.closeConnection();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("HyCounter")) {
			if (args.length == 0) {
				return sendCreditMessage(sender, false);
			}else if(args.length == 1 && args[0].equalsIgnoreCase("reload")){
				if(sender.hasPermission("hycounter.reload")){
					// Tear down with the old settings, reread config.yml, rebuild, then let the
					// listener reinitialise.
					deInit();
					reloadConfig();
					init();
					listener.init();
					sendCreditMessage(sender, true);
					return true;
				}
				sender.sendMessage("§cYou can't do this!");
			}
		}
		// Unknown arguments and a denied reload return false, which Bukkit treats as incorrect
		// usage.
		return false;
	}

	private boolean sendCreditMessage(CommandSender sender, boolean reload) {
		sendMessage(sender, "");
		sendMessage(sender, "&7&m+--------------------------+");
		if(reload){
			sendMessage(sender, "&c&lHy&7Counter &o0.3 Reloaded!");
		}else{
			sendMessage(sender, "&c&lHy&7Counter &o0.3");
		}
		sendMessage(sender, "&7&oCreated by &c&lExample&7Devs");
		sendMessage(sender, "&7&m+--------------------------+");
		sendMessage(sender, "");
		if(reload && sender instanceof Player){
			 // Shows a title only to the player who reloaded, by running the vanilla title command
			 // from the console with JSON text.
			 getServer().dispatchCommand(getServer().getConsoleSender(), "title "+ sender.getName() + " title [\"\",{\"text\":\"» \",\"color\":\"green\",\"bold\":\"true\"},{\"text\":\"Hycounter reloaded!\",\"color\":\"green\",\"bold\":\"false\"},{\"text\":\" «\",\"color\":\"green\",\"bold\":\"true\"}]");
		}
		return true;
	}

	private void sendMessage(CommandSender sender, String message) {
		// Only & becomes § here; no Messanger placeholders are applied.
		sender.sendMessage(message.replaceAll("&", "§"));
	}

	public JoinListener getJoinListener() {
		return listener;
	}

	public String getUniquePrefix() {
		return uniquePrefix;
	}

	public String getRejoinPrefix() {
		return rejoinPrefix;
	}

	public String getUniqueJoinMessage() {
		// With unique-prefix disabled, the result is just messages.unique-player-join.
		return getUniquePrefix() + uniqueJoinMessage;
	}

	public String getRegularJoinMessage() {
		return getRejoinPrefix() + nonUniqueJoinMessage;
	}

	public int getUniquePlayers() {
		return listener.getPlayersTotal();
	}
	
	public Messanger getMessanger() {
		return messanger;
	}

	public Database getSqlDatabase() {
		return sqlDatabase;
	}

	public boolean shouldUseDatabase() {
		return useDatabase;
	}

}
