/* Stand-in for Heroes' CharacterManager (not the real one): finds a player's hero in the Heroes plugin. */
package com.herocraftonline.heroes.characters;

import com.herocraftonline.heroes.Heroes;

import org.bukkit.entity.Player;

public class CharacterManager {

	private final Heroes plugin;

	public CharacterManager(Heroes plugin) {
		this.plugin = plugin;
	}

	public Hero getHero(Player player) {
		return plugin.getHero(player);
	}
}
