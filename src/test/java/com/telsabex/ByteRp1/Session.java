package com.telsabex.ByteRp1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

/**
 * The stand-in server with ByteRp, started in a folder of the test's, driven by console lines.
 */
class Session {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Server server;

	Session(File folder, String... hostPlugins) throws Exception {
		server = new Server(new File(folder, "plugins"), new PrintStream(out, true, "UTF-8"));
		server.start(hostPlugins);
	}

	/** Gives the server the lines and returns what it printed since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	String stop() {
		server.stop();
		return run();
	}
}
