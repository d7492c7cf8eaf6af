/*
 * Plain holder of a roleplay character's profile fields and out-of-character flag.
 */
package com.telsabex.byterp.player;

public class RpPlayer {
	
	public String name;
	public int age;
	public String gender;
	public String race;
	public String realm;
	public String language;
	public String desc;
	
	public String allegiance;
	
	public boolean ooc;
	
	
}
