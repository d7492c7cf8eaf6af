/* Stand-in for the Bukkit API (not the real one): a player online on the stand-in server, who reads
 * what is sent to them as lines "[NAME] text" on the server's output. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Player extends Entity {

	private final World world = new World("world");
	private final Spigot spigot = new Spigot();
	private Location location = new Location(0, 64, 0);
	private String displayName;

	public Player(Server server, String name) {
		super(server, name);
		displayName = name;
	}

	@Override
	public void sendMessage(String message) {
		getServer().print("[" + getName() + "] " + message);
	}

	/** Ops hold every permission; others none, as every permission of the plugin defaults to op. */
	@Override
	public boolean hasPermission(String permission) {
		return getServer().isOp(getName());
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
	}

	/** The other online players inside the box that reaches x, y and z blocks from this player. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Player other : getServer().getOnlinePlayers()) {
			Location at = other.getLocation();
			if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
					&& Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {

		/** Prints the component's text, then its click action and value and its hover text. */
		public void sendMessage(BaseComponent component) {
			String line = component.toPlainText();
			if (component.getClickEvent() != null) {
				line += " [" + component.getClickEvent().getAction() + " " + component.getClickEvent().getValue() + "]";
			}
			if (component.getHoverEvent() != null) {
				line += " (" + TextComponent.toPlainText(component.getHoverEvent().getValue()) + ")";
			}
			Player.this.sendMessage(line);
		}
	}
}
