/* Stand-in for Heroes' ClassChangeEvent (not the real one): a hero has changed to a class. */
package com.herocraftonline.heroes.api.events;

import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

public class ClassChangeEvent {

	private final Hero hero;
	private final HeroClass to;

	public ClassChangeEvent(Hero hero, HeroClass to) {
		this.hero = hero;
		this.to = to;
	}

	public Hero getHero() {
		return hero;
	}

	public HeroClass getTo() {
		return to;
	}
}
