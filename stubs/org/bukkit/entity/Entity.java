/* Stand-in for the Bukkit API (not the real one): an entity of the stand-in server. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {

	private final Server server;
	private final String name;
	private final UUID uniqueId = UUID.randomUUID();

	public Entity(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public Server getServer() {
		return server;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	/** An entity that is no player has nobody to read the message. */
	@Override
	public void sendMessage(String message) {
	}

	@Override
	public boolean hasPermission(String permission) {
		return false;
	}
}
