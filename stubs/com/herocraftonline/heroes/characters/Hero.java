/* Stand-in for Heroes' Hero (not the real one): a player's class and second class (profession),
 * plain defaults until changed. */
package com.herocraftonline.heroes.characters;

import com.herocraftonline.heroes.characters.classes.HeroClass;

import org.bukkit.entity.Player;

public class Hero {

	private final Player player;
	private HeroClass heroClass = new HeroClass("Adventurer");
	private HeroClass secondClass = new HeroClass("Labourer");

	public Hero(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public void setHeroClass(HeroClass heroClass) {
		this.heroClass = heroClass;
	}

	public HeroClass getSecondClass() {
		return secondClass;
	}

	public void setSecondClass(HeroClass secondClass) {
		this.secondClass = secondClass;
	}
}
