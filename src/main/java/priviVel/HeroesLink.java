/*
 * Listens for Heroes class changes and, when the new class name has an entry in the plugin's
 * heroClassAllegiances map, runs a console scoreboard command that puts the player on that team.
 */
package priviVel;

import com.herocraftonline.heroes.api.events.ClassChangeEvent;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;
import com.telsabex.ByteRp1.ByteRp;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class HeroesLink implements Listener {
	
	private ByteRp brp;

	public HeroesLink(ByteRp brpPlugin) {
		brp = brpPlugin;
		// Registering here means constructing the object is enough to start receiving events.
		brp.getServer().getPluginManager().registerEvents(this, brp);
		
	}

	@EventHandler(priority = EventPriority.LOWEST)
	void playerClassChange(ClassChangeEvent event){
		
		Hero hero = event.getHero();
		Player player = hero.getPlayer();
		
		HeroClass hClass = event.getTo();
		String cName = hClass.getName();
		if (brp.debug) Bukkit.getLogger().info(player.getName() + " changed their class to " + cName);
		
		// Classes without a mapped allegiance leave the player's team unchanged.
		if(brp.heroClassAllegiances.get(cName) != null){
			
			String allegiance = brp.heroClassAllegiances.get(cName);
			if (brp.debug) Bukkit.getLogger().info("changing player allegance according to  " + cName + " " + allegiance);
			
			// For example, a class mapped to "north" yields "scoreboard teams join north" followed
			// by the player's name.
			String command = "scoreboard teams join " + allegiance + " " +  player.getName();
			brp.getServer().dispatchCommand(brp.getServer().getConsoleSender(), command);
		}
		
		
	}
	

}
