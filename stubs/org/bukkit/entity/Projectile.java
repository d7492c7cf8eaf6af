/* Stand-in for the Bukkit API (not the real one): an arrow and who shot it. */
package org.bukkit.entity;

public class Projectile extends Entity {

	private final Player shooter;

	public Projectile(Player shooter) {
		super(shooter.getServer(), "Arrow");
		this.shooter = shooter;
	}

	public Player getShooter() {
		return shooter;
	}
}
