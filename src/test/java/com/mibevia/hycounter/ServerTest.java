/*
 * Base of the plug-in tests: each test gets its own temporary folder, a server over its plugins
 * subfolder and the loaded HyCounter, with all printing captured. run feeds console lines and
 * returns only their output, restart reloads over the same folder so stored data carries over, and
 * editConfig and useSqlite rewrite the saved config.yml.
 */
package com.mibevia.hycounter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, as its console main does, and keeps what is printed.
 */
abstract class ServerTest {

	@TempDir
	File folder;
	Server server;
	HyCounter plugin;

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// Captures from before the first load, since the server and the plug-in report everything
		// through System.out.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		restart();
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(console);
	}

	void restart() throws Exception {
		if (server != null) {
			// Disables the old plug-in before a new one loads from the same folder.
			server.stop();
		}
		server = new Server(new File(folder, "plugins"));
		plugin = (HyCounter) server.load(getClass().getClassLoader());
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	Path file(String name) {
		return folder.toPath().resolve("plugins/HyCounter/" + name);
	}

	void editConfig(String from, String to) throws IOException {
		// Plain text replacement, so the exact lines from the saved default config must be
		// present.
		Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace(from, to));
	}

	void useSqlite() throws Exception {
		editConfig("storage-type: FILE", "storage-type: SQL");
		editConfig("is-sqlite: false", "is-sqlite: true");
		restart();
	}
}
