/*
 * Keeps the counted players as rows of UUID and last name in the table hycounter_players, in
 * SQLite or MySQL as isSqlite picks. openConnection must run first, after the credential setters
 * when using MySQL, because it opens the one connection every query method uses and creates the
 * table; closeConnection ends it. SQL errors are printed instead of thrown, and the readers then
 * return null or 0.
 */
package com.mibevia.hycounter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

/**
 * Keeps the unique players in one table, in an SQLite file in the plugin folder or on a MySQL
 * (or MariaDB) server. The JDBC drivers come from the server.
 */
public class Database {

	private HyCounter plugin;

	private String host;
	private int port;
	private String database;
	/**
	 * Chooses the SQLite file over the MySQL server; host, port and the credentials matter only
	 * when this is false.
	 */
	private boolean isSqlite;
	private String username;
	private String password;

	private Connection connection;

	public Database(HyCounter plugin, String host, int port, String database, boolean isSqlite) {
		this.plugin = plugin;
		this.host = host;
		this.port = port;
		this.database = database;
		this.isSqlite = isSqlite;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void openConnection() {
		try {
			if (isSqlite) {
				plugin.getDataFolder().mkdirs();
				connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), database + ".db"));
			} else {
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
			}
			try (Statement statement = connection.createStatement()) {
				// uuid is the primary key, so each player has at most one row and the row count
				// equals the unique-player count; 36 characters fit a UUID's text form.
				statement.execute("CREATE TABLE IF NOT EXISTS hycounter_players (uuid VARCHAR(36) PRIMARY KEY, name VARCHAR(16) NOT NULL)");
			}
		} catch (SQLException e) {
			System.out.println("Failed to connect to the database: " + e.getMessage());
		}
	}

	public void closeConnection() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean hasLoggedIn(UUID playerId) {
		// Relies on name being NOT NULL: a row means a non-null name, and a failed query also
		// reads as not logged in.
		return getName(playerId) != null;
	}

	public String getName(UUID playerId) {
		try (PreparedStatement statement = connection.prepareStatement("SELECT name FROM hycounter_players WHERE uuid = ?")) {
			statement.setString(1, playerId.toString());
			ResultSet result = statement.executeQuery();
			return result.next() ? result.getString(1) : null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds the player, or stores the new name of a player who is already counted.
	 */
	public void addToDatabase(UUID playerId, String name) {
		// REPLACE swaps out the row with the same uuid, so Alex, then Alexa under the same UUID,
		// leaves one row, named Alexa.
		try (PreparedStatement statement = connection.prepareStatement("REPLACE INTO hycounter_players (uuid, name) VALUES (?, ?)")) {
			statement.setString(1, playerId.toString());
			statement.setString(2, name);
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public int getTotalLogins() {
		try (Statement statement = connection.createStatement()) {
			ResultSet result = statement.executeQuery("SELECT COUNT(*) FROM hycounter_players");
			return result.next() ? result.getInt(1) : 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

}
