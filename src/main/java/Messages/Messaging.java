/*
 * Builds the chat output of a roleplay plugin on the Bukkit/Spigot API: an RP card for one player
 * shown to another, a help page, clickable option lists, and a relay of private messages between
 * two players. Every method reads from the shared ByteRp object, which holds the rpPlayers map,
 * the option collections and the feature flags. Interactive lines are BungeeCord TextComponents
 * sent through spigot().sendMessage, with click and hover events attached; plain lines use
 * sendMessage. msgType must be set before showCard is called for another player's card and before
 * BirdMessage, because both call equalsIgnoreCase on it.
 */
package Messages;

import com.telsabex.ByteRp1.ByteRp;
import com.telsabex.byterp.player.RpPlayer;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Holds no per-call state: the card, list and relay methods only read fields, so repeated calls
 * with the same data send the same lines.
 */
public class Messaging {
	
	/**
	 * Assigned once in the constructor and never replaced; player data, the option lists,
	 * heroesEnabled, reputationEnabled, charMan, rep and allegianceChangeCost are all read through
	 * it.
	 */
	private ByteRp brp;
	
	//messages
	public String msgType;
	/**
	 * These texts are set from outside this class. The delivered and arrived texts are sent with a
	 * space and a player name after them, so they should not end in a space.
	 */
	public String messageHasBeenSentMessage;
	/**
	 * Sent only to the sender, followed by the recipient's name.
	 */
	public String messageHasBeenDeliveredMessage;
	/**
	 * Sent only to the recipient, after a blue "* " and before the sender's name.
	 */
	public String messageHasArrivedMessage;
	
	
	
	/**
	 * Only stores the reference; the message texts and msgType stay null until they are assigned
	 * from outside.
	 */
	public Messaging(ByteRp b) {
		brp = b; 
	}
	
	/**
	 * The target must have an entry in brp.rpPlayers under its exact name, since every field line
	 * dereferences rpPlayer. Each line follows one rule: if requester and target are the same
	 * player, clicking offers that player's own edit command; otherwise, if the requester holds
	 * rp.set, rp.* or rp.admin, clicking offers "/card set <target> <field> "; anyone else gets
	 * plain text with no click or hover.
	 */
	public void showCard(Player Requester, Player Target){
		//get RP player data
		RpPlayer rpPlayer = brp.rpPlayers.get(Target.getName());
		//show card
		Requester.sendMessage(ChatColor.GOLD+"*---------- RP Card ----------*");
		
		// Shows the RP name with the account name after it, so a card for account Steve with RP
		// name Aric reads "Name: Aric  (Steve)".
		TextComponent messageName = new TextComponent(ChatColor.WHITE+"Name: "+ChatColor.GRAY+rpPlayer.name + ChatColor.DARK_GRAY + "  ("+Target.getName()+")");
	    // Self-view is decided by a case-sensitive comparison of the two account names.
	    if(Target.getName().equals(Requester.getName())){
	    	// SUGGEST_COMMAND only fills the chat box with "/name " and runs nothing, so the
	    	// player must type the new value and press enter.
	    	messageName.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/name ") );
	    	messageName.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Name - click then complete").create() ) );
	    }
	    else{
	    	// Any one of the three permissions is enough; the same test is repeated for each
	    	// editable field below.
	    	if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
	    		messageName.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" name ") );
		    	messageName.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP Name").create() ) );
	    	}
	    }
	    Requester.spigot().sendMessage( messageName );
	    
		TextComponent messageAge = new TextComponent(ChatColor.WHITE+"Age: "+ChatColor.GRAY+rpPlayer.age);
		if(Target.getName().equals(Requester.getName())){
			messageAge.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/age ") );
			messageAge.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Age - click then complete").create() ) );
	    }
		else{
			if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
	    		messageAge.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" age ") );
	    		messageAge.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP age").create() ) );
	    	}
		}
		Requester.spigot().sendMessage( messageAge );
		
		TextComponent messageGender = new TextComponent(ChatColor.WHITE+"Gender: "+ChatColor.GRAY+rpPlayer.gender);
		if(Target.getName().equals(Requester.getName())){
			messageGender.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/gender ") );
			messageGender.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Gender - click then complete").create() ) );
	    }
		else{
			if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
	    		messageGender.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" gender ") );
	    		messageGender.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP Gender").create() ) );
	    	}
		}
		Requester.spigot().sendMessage( messageGender );

	    
        TextComponent messageRace = new TextComponent(ChatColor.WHITE+"Race: "+ChatColor.GRAY+rpPlayer.race);
	    if(Target.getName().equals(Requester.getName())){
	    	// Unlike name, age and gender, the race line uses RUN_COMMAND, so a click sends "/race
	    	// list" at once instead of waiting for typed input.
	    	messageRace.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/race list") );
	    	messageRace.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Race - click to choose" + ChatColor.RED +" (NOTE this will reset your hero race xp)").create() ) );
	    }
	    else{
    		if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
        		messageRace.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" race ") );
        		messageRace.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP Race").create() ) );
        	}
	    }

        Requester.spigot().sendMessage( messageRace );

        //heroes profession
        if(brp.heroesEnabled){
        	// Shown only when heroesEnabled is true; the value is the name of the target's second
        	// class, fetched from charMan. There is no admin branch, so other viewers get plain
        	// text.
        	TextComponent messageProf = new TextComponent(ChatColor.WHITE+"Profession: "+ChatColor.GRAY+brp.charMan.getHero(Target).getSecondClass().getName());
    	    if(Target.getName().equals(Requester.getName())){
    	    	messageProf.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/Hero paths") );
    	    	messageProf.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Profession - click to choose" + ChatColor.RED +" (NOTE Chooses your hero profession)").create() ) );
    	    }
    	    Requester.spigot().sendMessage( messageProf );
        }
        
        //reputation
        if(brp.reputationEnabled){
        	// Shown only when reputationEnabled is true, with the tier from rep.returnTier. It
        	// never gets a click event, and the explanatory hover appears only on one's own card.
        	TextComponent messageRep = new TextComponent(ChatColor.WHITE+"Reputation: "+ChatColor.GRAY+brp.rep.returnTier(Target));
    	    if(Target.getName().equals(Requester.getName())){
    	    	messageRep.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("The reputation of this character - Affected by interaction with players and world").create() ) );
    	    }
    	    Requester.spigot().sendMessage( messageRep );
        }
        
        TextComponent messageNation = new TextComponent(ChatColor.WHITE+"Nation: "+ChatColor.GRAY+rpPlayer.realm);
	    if(Target.getName().equals(Requester.getName())){
	    	messageNation.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/realm list") );
	    	messageNation.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Nation - click to choose").create() ) );
	    }
	    else{
    		if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
        		// The admin command edits the field named "realm", though the line is labelled
        		// Nation.
        		messageNation.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" realm ") );
        		messageNation.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP Nation").create() ) );
        	}
	    }
	    Requester.spigot().sendMessage( messageNation );
		
		TextComponent messageLanguage = new TextComponent(ChatColor.WHITE+"Language: "+ChatColor.GRAY+rpPlayer.language);
		if(Target.getName().equals(Requester.getName())){
			messageLanguage.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/language list") );
			messageLanguage.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit language - click to choose").create() ) );
	    }
		else{
			if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
				messageLanguage.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" language ") );
				messageLanguage.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP language").create() ) );
	    	}
		}
		Requester.spigot().sendMessage( messageLanguage );
		
		TextComponent messageAllegiance = new TextComponent(ChatColor.WHITE+"Allegiance: "+ChatColor.GRAY+rpPlayer.allegiance);
		if(Target.getName().equals(Requester.getName())){
			messageAllegiance.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/allegiance list") );
			// The hover text includes brp.allegianceChangeCost, so the displayed price follows
			// whatever value ByteRp holds at the moment the card is built.
			messageAllegiance.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Allegiance - click to choose *NOTE* costs "+brp.allegianceChangeCost).create() ) );
	    }
		else{
			if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
				messageAllegiance.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" allegiance ") );
				messageAllegiance.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP allegiance").create() ) );
	    	}
		}
		Requester.spigot().sendMessage( messageAllegiance );
		
		TextComponent messageDesc = new TextComponent(ChatColor.WHITE+"Description: "+ChatColor.GRAY+rpPlayer.desc);
		
		if(Target.getName().equals(Requester.getName())){
			messageDesc.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/desc ") );
			messageDesc.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Edit Description - click then complete").create() ) );
	    }
		else{
			if(Requester.hasPermission("rp.set") || Requester.hasPermission("rp.*") || Requester.hasPermission("rp.admin")){
				messageDesc.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/card set "+Target.getName()+" desc ") );
				messageDesc.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to edit this users RP Description").create() ) );
	    	}
		}
		Requester.spigot().sendMessage( messageDesc );
		
		
		// The send-message link appears only on another player's card, since messaging oneself has
		// no use.
		if(!Target.getName().equals(Requester.getName())){
			
			TextComponent messageBird = new TextComponent(ChatColor.GREEN+"(Send "+msgType+")");
				
			// Only a msgType of "bird" (any letter case) suggests /bird; every other value
			// suggests /holo. msgType also fills the link text, so "bird" gives "(Send bird)".
			if(msgType.equalsIgnoreCase("bird")){
				messageBird.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/bird "+Target.getName()+" ") );
			}
			else{
				messageBird.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/holo "+Target.getName()+" ") );
			}
			messageBird.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Send player a messenger "+msgType+" - click then complete").create() ) );
			
			Requester.spigot().sendMessage( messageBird );
		}
		
		// Closing border; it is sent whether or not the optional profession, reputation and send
		// lines were shown.
		Requester.sendMessage(ChatColor.GOLD+"*---------- ------- ----------*");
	}
	
	
	/**
	 * Plain text only, with a blank line before and after so the block stands apart from
	 * surrounding chat.
	 */
	public void showHelp(Player p){
		p.sendMessage(" ");
		p.sendMessage(ChatColor.GOLD+"*---------- BYTE RP ----------*");
		p.sendMessage(ChatColor.WHITE+"/card - show your RP Card");
		p.sendMessage(ChatColor.WHITE+"/name <name> - Change RP name");
		p.sendMessage(ChatColor.WHITE+"/age <age> - Change RP age");
		p.sendMessage(ChatColor.WHITE+"/gender <male/female> - Change RP gender");
		p.sendMessage(ChatColor.WHITE+"/race <race> - Change RP race");
		p.sendMessage(ChatColor.WHITE+"/realm <realm> - Change RP home realm");
		p.sendMessage(ChatColor.WHITE+"/language <language> - Change RP language spoken");
		p.sendMessage(ChatColor.WHITE+"/allegiance <group> - Change RP allegiance");
		p.sendMessage(ChatColor.WHITE+"/desc <name> - Change RP description");
		p.sendMessage(ChatColor.GOLD+"*---------- ------- ----------*");
		p.sendMessage(" ");
	}
	
	
    /**
     * The list name is matched without regard to case against exactly four keys: "races",
     * "realms", "languages" and "allegiance" (singular). Any other value sends nothing at all.
     * Each entry is a line whose click runs the set command immediately; for a race entry "Elf" a
     * click sends "/race Elf". An empty collection still sends the header and footer with nothing
     * between them.
     */
    public void showList(Player p, String list){

    	if(list.equalsIgnoreCase("races")){
    		p.sendMessage(ChatColor.GOLD+"*---------- Available Races ----------*");
        	// Entries are sent in the iteration order of brp.races, one chat line each.
        	for(String race:brp.races){
            	TextComponent messageList = new TextComponent(ChatColor.WHITE+""+race);
                messageList.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/race "+race ) );
                messageList.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set your race as "+race).create() ) );
        		p.spigot().sendMessage( messageList );
        	}
        	p.sendMessage(ChatColor.GOLD+"*---------- ------------- ----------*");
    	}
    	else if(list.equalsIgnoreCase("realms")){
    		p.sendMessage(ChatColor.GOLD+"*---------- Available Realms ----------*");
        	// Same pattern as races, with "/realm " followed by the entry as the click command.
        	for(String realm:brp.realms){
        		TextComponent messageList = new TextComponent(ChatColor.WHITE+""+realm);
                messageList.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/realm "+realm ) );
                messageList.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set your realm to "+realm).create() ) );
                p.spigot().sendMessage( messageList );
        	}
        	p.sendMessage(ChatColor.GOLD+"*---------- ----------------- ----------*");
    	}
    	else if(list.equalsIgnoreCase("languages")){
    		p.sendMessage(ChatColor.GOLD+"*--------- Available Languages ---------*");
        	// Same pattern again; a click sends "/language " followed by the entry.
        	for(String language:brp.languages){
        		TextComponent messageList = new TextComponent(ChatColor.WHITE+""+language);
                messageList.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/language "+language ) );
                messageList.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set your language to "+language).create() ) );
                p.spigot().sendMessage( messageList );
        	}
        	p.sendMessage(ChatColor.GOLD+"*---------- ----------------- ----------*");
    	}
    	else if(list.equalsIgnoreCase("allegiance")){
    		p.sendMessage(ChatColor.GOLD+"*---------- Available Allegiances ----------*");
        	// The key matched above is "allegiance" while this collection is brp.allegiances; a
        	// click sends "/allegiance " followed by the entry.
        	for(String allegiance:brp.allegiances){
        		TextComponent messageList = new TextComponent(ChatColor.WHITE+""+allegiance);
                messageList.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "/allegiance "+allegiance ) );
                messageList.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to set your allegiance to "+allegiance).create() ) );
                p.spigot().sendMessage( messageList );
        	}
        	p.sendMessage(ChatColor.GOLD+"*---------- ----------------- ----------*");
    	}
    }
	
	
	//message system
	public void BirdMessage(Player sender, Player recipient, String message){
		
		//tell user they messaged player correctly
		sender.sendMessage(messageHasBeenDeliveredMessage + " " + recipient.getName());

		//tell recipient of message
		recipient.sendMessage(ChatColor.BLUE+"* "+messageHasArrivedMessage + " " + sender.getName());
		// The message body goes on its own line in single quotes, after the arrival notice, so it
		// can be told apart from the plugin's own text.
		recipient.sendMessage(ChatColor.WHITE+"'"+message+"'");
		
		// The reply link is a separate component so that only this line carries the click and
		// hover events.
		TextComponent messageReply = new TextComponent(ChatColor.GREEN+"(Reply)");

		// Same choice as the card's send link: only "bird" gives /bird, otherwise /holo. The
		// sender's name is pre-filled, so the recipient only types the reply text.
		if(msgType.equalsIgnoreCase("bird")){
			messageReply.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/bird "+sender.getName()+" ") );
		}
		else{
			messageReply.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, "/holo "+sender.getName()+" ") );
		}

		
		messageReply.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to reply to this message").create() ) );
		// Sent only to the recipient; the sender receives nothing beyond the delivery notice.
		recipient.spigot().sendMessage( messageReply );
	}
	
}
