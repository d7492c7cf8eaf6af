/* Stand-in for the Heroes plugin (not the real one): keeps one Hero a player, and changes a hero's
 * class or profession (second class) as the stand-in server's console asks, firing ClassChangeEvent. */
package com.herocraftonline.heroes;

import java.util.HashMap;
import java.util.Map;

import com.herocraftonline.heroes.api.events.ClassChangeEvent;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Heroes extends JavaPlugin {

	private final Map<String, Hero> heroes = new HashMap<>();

	/** The player's hero, made on first use; every CharacterManager asks here. */
	public Hero getHero(Player player) {
		return heroes.computeIfAbsent(player.getName(), name -> new Hero(player));
	}

	public void changeClass(Player player, String className, boolean profession) {
		Hero hero = getHero(player);
		HeroClass to = new HeroClass(className);
		if (profession) {
			hero.setSecondClass(to);
		} else {
			hero.setHeroClass(to);
		}
		getServer().getPluginManager().callEvent(new ClassChangeEvent(hero, to));
	}
}
