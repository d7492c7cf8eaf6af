/* Stand-in for Heroes' HeroClass (not the real one): a class known by its name. */
package com.herocraftonline.heroes.characters.classes;

public class HeroClass {

	private final String name;

	public HeroClass(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
