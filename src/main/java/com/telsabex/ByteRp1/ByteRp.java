/*
 * Keeps a role-play character card for each online player, lets players and permitted staff edit
 * it through chat commands, and persists it to YAML files. onEnable creates the data folder and
 * files, loads config.yml, language.yml and settings.yml, hooks the optional economy, Heroes and
 * reputation plugins, and registers this class as its own listener. On join a card is read into
 * the shared rpPlayers map, commands edit the in-memory entry through setValue, and on quit or
 * shutdown the entry is written back to the player's file. The same class also tags
 * out-of-character chat, cancels damage between members of one scoreboard team, delivers delayed
 * player-to-player messages, and rolls dice.
 */
package com.telsabex.ByteRp1;

import Messages.Messaging;

import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.CharacterManager;
import com.telsabex.byterp.player.RpPlayer;
import com.telsabex.reputation.Reputation;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import priviVel.BrpData;
import priviVel.HeroesLink;
import priviVel.VaultLink;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Acts as both the plugin entry point and the event listener; onEnable registers this instance
 * with itself, so every handler below shares the fields of this one object.
 */
public class ByteRp extends JavaPlugin implements Listener
{

    //create instances of java objects
    BrpData brpData = new BrpData();
    /**
     * Built around this plugin; getConfigData later copies the message texts and msgType from
     * language.yml into its public fields, so it must not be used for those texts before onEnable
     * has run that method.
     */
    public Messaging messaging = new Messaging(this);
    //define the folder directory 
    String folderDir = this.getDataFolder() + "";
    //define the folder and other files required
    File folder = new File(folderDir);
    /**
     * Holds one "<player name>.yml" card per player; activatePlayer creates and reads these files
     * and savePlayer writes them.
     */
    File playerData = new File(folderDir + File.separator + "players");
    /**
     * Holds the realm, race, language, allegiance and heroAllegiances lists; onDisable writes the
     * first four back into it, so in-game edits to them survive a restart.
     */
    File SettingsFile = new File(folderDir +  File.separator + "settings.yml");
    File configFile = new File(folderDir + File.separator + "config.yml");
    /**
     * Source of msgType and the three delivery message texts read in getConfigData.
     */
    File LanguageFile = new File(folderDir + File.separator + "language.yml");
    
    //plugin state
    YamlConfiguration languageFile;
    /**
     * Both YAML objects are loaded in onEnable before getConfigData reads from them; /rp reload
     * only reloads config.yml, so edits to these two files need a restart to take effect.
     */
    YamlConfiguration settingsFile;
    FileConfiguration config;
    /**
     * Keyed by the Minecraft player name, not the RP name; an entry exists from join until quit,
     * and chat, commands and savePlayer all look the player up here.
     */
    public LinkedHashMap<String, RpPlayer> rpPlayers = new LinkedHashMap<>();
    /**
     * Maps a hero class name to a default allegiance, filled from "class,allegiance" entries in
     * settings.yml; a repeated class keeps the last value read.
     */
    public LinkedHashMap<String, String> heroClassAllegiances = new LinkedHashMap<>();
    /**
     * Toggled by /rp debug; only gates extra logging in playerHit and /name.
     */
    public Boolean debug = false;
    /**
     * These plugin lookups run when the plugin object is constructed; each is null when that
     * plugin is not installed, and onEnable turns that into the matching enabled flag.
     */
    Plugin vault = this.getServer().getPluginManager().getPlugin("Vault");
    Plugin heroes = this.getServer().getPluginManager().getPlugin("Heroes");
    Plugin reputation = this.getServer().getPluginManager().getPlugin("Reputation");
    public CharacterManager charMan;
    /**
     * Only used by /allegiance, and only after vaultEnabled has been checked, so a null value is
     * never read when Vault is absent.
     */
    public Economy econ = null;
    public Reputation rep = null;
    Boolean vaultEnabled;
    public Boolean heroesEnabled;
    public Boolean reputationEnabled;
    /**
     * Price of switching from one allegiance to another; read with getInt, so a missing key gives
     * 0 and makes the switch free.
     */
    public int allegianceChangeCost;
    /**
     * Names of the worlds that the repeating task accepts; read from config.yml on enable and
     * reload.
     */
    List<String> worlds;

    /**
     * These lists are mutable in memory: /realm, /language and /allegiance add and remove change
     * them directly, setValue validates against them, and onDisable saves the four back to
     * settings.yml.
     */
    public List<String> realms;
    public List<String> races;
    public List<String> allegiances;
    public List<String> languages;
    /**
     * Console command templates run by runCommands after a successful edit of the matching card
     * field; "<player>" and "<value>" are placeholders.
     */
    public List<String> nameCommands;
    public List<String> ageCommands;
    public List<String> genderCommands;
    public List<String> realmCommands;
    public List<String> languageCommands;
    public List<String> raceCommands;
    public List<String> allegianceCommands;
    public List<String> descCommands;

    /**
     * Delay and period of the repeating task, in server ticks.
     */
    int timeBetweenChecks;
    /**
     * Divisor in calcDistanceTime: blocks travelled per second by a bird or holo message.
     */
    int birdSpeed;

    /**
     * The order matters: files must exist and language.yml and settings.yml must be loaded before
     * getConfigData reads them, and worlds must be filled before the repeating task first runs.
     */
    @Override
    public void onEnable()
    {
        //  the following checks to see if the file/folders already exist. If not, will create them
        if (!folder.exists())
        {
            // Only the first start, when the data folder is missing, creates the plugin folder and
            // the players folder.
            getLogger().info("First time run - Creating files");

            int i = 0;

            // createFolders reports 1 on success; the creation message is logged only in that
            // case.
            i = brpData.createFolders(folder);
            if (i == 1)
            {
                getLogger().info("BYTE RP Folder created");
            }

            i = brpData.createFolders(playerData);
            if (i == 1)
            {
                getLogger().info("Player Data folder Created");
            }
            getLogger().info("Plugin Loading");
        } else
        {

            getLogger().info("Plugin Loading");
        }
        //creating the config file if it doesn't already exist
        if (!configFile.exists())
        {

            // Writes the config.yml packaged with the plugin only when none exists, so an edited
            // file is never overwritten.
            this.saveDefaultConfig();
            getLogger().info("Creating new config file");

        } else
        {
            getLogger().info("Loading configuration file");
        }
        //create language file
        if (!LanguageFile.exists())
        {
            // languageFile is loaded in both branches, so it is never null when getConfigData
            // reads it a few lines later.
            brpData.createLanguageFile(this);
            getLogger().info("Creating new language file");
            languageFile = YamlConfiguration.loadConfiguration(LanguageFile);

        } else
        {
            getLogger().info("Loading Language file");

            languageFile = YamlConfiguration.loadConfiguration(LanguageFile);
        }
        //create the settings file
        if (!SettingsFile.exists())
        {
            // Like the language file, settingsFile ends up loaded in both branches before
            // getConfigData uses it.
            brpData.createSettingsFile(this);
            getLogger().info("Creating new Settings file");
            settingsFile = YamlConfiguration.loadConfiguration(SettingsFile);
        } else
        {
            getLogger().info("Loading settings file");
            settingsFile = YamlConfiguration.loadConfiguration(SettingsFile);
        }
        //activate setting commands
        try
        {
            // activateSettings only does work when settings.yml is still absent at this point; an
            // IOException from it is logged and startup carries on.
            activateSettings();
        } catch (IOException ex)
        {
            Logger.getLogger(ByteRp.class.getName()).log(Level.SEVERE, null, ex);
        }
        //log a friendly message
        getLogger().info(ChatColor.RED + "Thanks for using the BYTE RP plugin - www.rpplugin.example!");
        //gets all the configuration data from the text files
        getConfigData();
        // Each optional plugin found sets its enabled flag and creates its link object; a missing
        // one only disables the features that depend on it.
        if (vault != null)
        {
            getLogger().info("Vault plugin Found");
            vaultEnabled = true;
            getLogger().info("Vault Enabled");
            new VaultLink(this, (Vault) vault);
        } else
        {
            vaultEnabled = false;
            getLogger().info("Vault plugin not Found, payments disabled");
        }
        if (heroes != null)
        {
            getLogger().info("Heroes plugin Found");
            heroesEnabled = true;
            // charMan wraps the Heroes instance found at construction time and is only created
            // when Heroes is present.
            charMan = new CharacterManager((Heroes) heroes);
            new HeroesLink(this);
            getLogger().info("Heroes Enabled");
        } else
        {
            heroesEnabled = false;
            getLogger().info("Heroes plugin not Found");
        }
        if (reputation != null)
        {
            getLogger().info("BYTE Reputation plugin Found");
            reputationEnabled = true;
            // rep is looked up again by name and cast to the reputation plugin type.
            rep = (Reputation) Bukkit.getPluginManager().getPlugin("Reputation");
            getLogger().info("BYTE Reputation Enabled");
        } else
        {
            reputationEnabled = false;
            getLogger().info("BYTE Reputation plugin not Found");
        }
        //**** events
        getServer().getPluginManager().registerEvents(this, this);
        //**** Schedulers 

        timeBetweenChecks = getConfig().getInt("timeBetweenChecks");

        // Runs on the main thread with the first run and every later run timeBetweenChecks ticks
        // apart; at 20 ticks per second a value of 200 gives a pass every 10 seconds.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
        {
            public void run()
            {
                for (Player p : getServer().getOnlinePlayers())
                {
                    // Only players standing in a world listed under "worlds" in config.yml pass
                    // this test.
                    if (worlds.contains(p.getWorld().getName()))
                    {

                    }

                }
            }
        }, timeBetweenChecks, timeBetweenChecks);
        getLogger().info("timer at " + timeBetweenChecks);
    } //end main enable method

    /**
     * Copies every value the plugin needs out of the three YAML sources into fields; it runs at
     * enable and again on /rp reload, so the fields always match the files loaded at that moment.
     */
    void getConfigData()
    {
        birdSpeed = getConfig().getInt("birdSpeed");
        messaging.msgType = languageFile.getString("msgType");
        messaging.messageHasBeenSentMessage = languageFile.getString("messageHasBeenSentMessage");
        messaging.messageHasBeenDeliveredMessage = languageFile.getString("messageHasBeenDeliveredMessage");
        messaging.messageHasArrivedMessage = languageFile.getString("messageHasArrivedMessage");
        // getStringList gives an empty list when the key is missing, so the logging loop and the
        // world check simply find nothing.
        worlds = getConfig().getStringList("worlds");

        for (String world : worlds)
        {

            getLogger().info(ChatColor.GREEN + "Adding allowed world: " + world);

        }
        ///load command lists
        nameCommands = getConfig().getStringList("nameCommands");
        ageCommands = getConfig().getStringList("ageCommands");
        raceCommands = getConfig().getStringList("raceCommands");
        realmCommands = getConfig().getStringList("realmCommands");
        languageCommands = getConfig().getStringList("languageCommands");
        genderCommands = getConfig().getStringList("genderCommands");
        allegianceCommands = getConfig().getStringList("allegianceCommands");
        descCommands = getConfig().getStringList("descCommands");
        // Read as a plain int, so a fractional amount in the file is not kept.
        allegianceChangeCost = getConfig().getInt("allegianceChangeCost");

        // These four lists replace the in-memory ones, so on /rp reload any unsaved add or remove
        // edits are discarded.
        realms = settingsFile.getStringList("realms");
        //loop through realms to print out for admin
        for (String realm : realms)
        {

            getLogger().info(ChatColor.GREEN + "Loading realm: " + realm);

        }
        allegiances = settingsFile.getStringList("allegiances");
        //loop allegiance to print out for admin
        for (String allegiance : allegiances)
        {
            getLogger().info(ChatColor.GREEN + "Loading allegiance: " + allegiance);
        }
        //get list of races from the settings file
        races = settingsFile.getStringList("races");
        //loop through races to print out for admin
        for (String race : races)
        {

            getLogger().info(ChatColor.GREEN + "loading race: " + race);

        }
        languages = settingsFile.getStringList("languages");

        for (String language : languages)
        {
            getLogger().info(ChatColor.GREEN + "loading language: " + language);
        }

        // Each entry is split on commas; "Warrior,Knights" maps Warrior to Knights, "Mage" alone
        // is skipped because it has one part, and "a,b,c" keeps only a to b.
        List<String> heroAllegiances = settingsFile.getStringList("heroAllegiances");

        //each entry is "heroClass,allegiance"
        for (String ha : heroAllegiances)
        {
            getLogger().info(ChatColor.GREEN + "loading hero default allegience: " + ha);
            // The length test keeps index 1 from being read on an entry without a comma.
            if (ha.split(",").length > 1)
            {
                heroClassAllegiances.put(ha.split(",")[0], ha.split(",")[1]);
            }
        }

    }

    /**
     * Seeds a missing settings.yml with the races, realms, languages and allegiances lists read
     * from config, and does nothing when the file already exists.
     */
    public void activateSettings() throws IOException
    {
        if (!SettingsFile.exists())
        {
            SettingsFile.createNewFile();
            YamlConfiguration settingsSaveData = YamlConfiguration.loadConfiguration(SettingsFile);

            // These lists are copied into the fields as well as written to the new file.
            races = config.getStringList("races");
            realms = config.getStringList("realms");
            languages = config.getStringList("languages");
            allegiances = config.getStringList("allegiances");
                
            settingsSaveData.set("races", races);
            settingsSaveData.set("realms", realms);
            settingsSaveData.set("allegiances", allegiances);
            settingsSaveData.set("languages", languages);
            try
            {
                settingsSaveData.save(SettingsFile);
            } catch (IOException ex)
            {
                Logger.getLogger(ByteRp.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes the cached card of an online player to players/<name>.yml; it needs the player's
     * rpPlayers entry, so it must run before that entry is removed.
     */
    public void savePlayer(Player p)
    {
        File file = new File(playerData + File.separator + p.getName() + ".yml");
        // Loading the existing file first means any keys other than the eight below stay in the
        // file; the ooc flag is not among them and is never saved.
        YamlConfiguration playerCard = YamlConfiguration.loadConfiguration(file);
        RpPlayer rp = rpPlayers.get(p.getName());
        playerCard.set("name", rp.name);
        playerCard.set("age", rp.age);
        playerCard.set("gender", rp.gender);
        playerCard.set("race", rp.race);
        playerCard.set("realm", rp.realm);
        playerCard.set("language", rp.language);
        playerCard.set("allegiance", rp.allegiance);
        playerCard.set("desc", rp.desc);
        //try to save the player card to file
        try
        {
            playerCard.save(file);
        } catch (IOException ex)
        {
            Logger.getLogger(ByteRp.class.getName()).log(Level.SEVERE, null, ex);
        }
        getLogger().info("Saving RP details for " + p.getName());
    } //end savePlayer

    /**
     * MONITOR priority lets other plugins handle the join first; after this handler the player has
     * an rpPlayers entry.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void playerlogin(PlayerJoinEvent event) throws IOException
    {
        Player p = event.getPlayer();
        activatePlayer(p);
    }

    /**
     * The card must be saved before the map entry is removed, because savePlayer reads the entry.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void playerLeave(PlayerQuitEvent event) throws IOException
    {
        Player p = event.getPlayer();
        savePlayer(p);
        rpPlayers.remove(p.getName());
    }

    /**
     * Creates a default card file for a first-time player, then reads the file into a new
     * RpPlayer, stores it under the player's name and shows the RP name as the display name.
     */
    public void activatePlayer(Player p) throws IOException
    {
        //find playerData folder and load
        File file;
        file = new File(playerData + File.separator + p.getName() + ".yml");
        //check if file for player exists
        //if not, create a blank rp card
        if (!file.exists())
        {
            // A new player starts as a 20-year-old "Human" from realm "Unknown" who speaks
            // "Basic", has allegiance "None", and has their account name as RP name.
            file.createNewFile();
            YamlConfiguration playerCard = YamlConfiguration.loadConfiguration(file);
            //fill in the default card
            playerCard.set("name", p.getName());
            playerCard.set("age", 20);
            playerCard.set("gender", "Unknown");
            playerCard.set("race", "Human");
            playerCard.set("realm", "Unknown");
            playerCard.set("language", "Basic");
            playerCard.set("allegiance", "None");
            playerCard.set("desc", "New to this world");
            //save card
            playerCard.save(file);

        }
        // The card is read back from disk in both cases, so a new card and an existing card go
        // through the same loading path.
        FileConfiguration player = YamlConfiguration.loadConfiguration(file);

        //send name to HashMap as String
        String name = p.getName();
        //create a new rp player
        RpPlayer loadedPlayer = new RpPlayer();

        //load in param information from the get name
        loadedPlayer.name = player.getString("name");
        loadedPlayer.age = player.getInt("age");
        loadedPlayer.gender = player.getString("gender");
        loadedPlayer.race = player.getString("race");
        loadedPlayer.realm = player.getString("realm");
        loadedPlayer.language = player.getString("language");
        loadedPlayer.allegiance = player.getString("allegiance");
        loadedPlayer.desc = player.getString("desc");
        // OOC mode always starts off after a join, because it is not stored in the card.
        loadedPlayer.ooc = false;
        // Covers a card file without an allegiance key, so the later equalsIgnoreCase("none")
        // check in /allegiance has a value to compare.
        if (loadedPlayer.allegiance == null)
        {
            loadedPlayer.allegiance = "None";
        }
        //store the rp player in the master HashMap
        rpPlayers.put(name, loadedPlayer);
        // The display name is set from the file's "name" value at join; later /name edits change
        // only the cached card.
        p.setDisplayName(player.getString("name"));
        getLogger().info("Loading player " + p.getName() + " with RP name  " + loadedPlayer.name);

    }

    /**
     * Saves each online player's card, then the edited lists, and finally cancels this plugin's
     * scheduled tasks.
     */
    @Override
    public void onDisable()
    {
        //disable method with messages
        getLogger().info("Saving all players to file");
        for (Player p : getServer().getOnlinePlayers())
        {
            savePlayer(p);
        }
        //save settings lists
        FileConfiguration settings = YamlConfiguration.loadConfiguration(SettingsFile);
        settings.set("races", races);
        settings.set("realms", realms);
        settings.set("languages", languages);
        settings.set("allegiances", allegiances);

        try
        {
            settings.save(SettingsFile);
        } catch (IOException ex)
        {
            Logger.getLogger(ByteRp.class.getName()).log(Level.SEVERE, null, ex);
        }
        getLogger().info("Saving settings lists to file");
        //disable
        getLogger().info("Thanks for using BYTE RP plugin - www.rpplugin.example!");
        //shut down any scheduled 
        getServer().getScheduler().cancelTasks(this);
    }

    /**
     * Validates and applies one card field for target on behalf of sender; on success both are
     * told, the map is updated and the field's configured console commands run, and it returns
     * true only when no check failed.
     */
    public boolean setValue(Player sender, Player target, String field, String value)
    {
        RpPlayer tempPlayer = rpPlayers.get(target.getName());
        // Becomes 1 when the value is rejected, which blocks the messages, map update and commands
        // below.
        int error = 0;
        if (field.equalsIgnoreCase("name"))
        {
            tempPlayer.name = value;
        } else if (field.equalsIgnoreCase("age"))
        {
            try
            {
                // A non-number such as "ten" is rejected here with a prompt; the /age command has
                // already turned negative numbers into 20.
                tempPlayer.age = Integer.parseInt(value);
            } catch (NumberFormatException ex)
            {
                sender.sendMessage("Enter a number");
                error = 1;
            }
        } else if (field.equalsIgnoreCase("gender"))
        {

            // Either spelling case is accepted and stored as typed, so "MALE" stays "MALE".
            if (value.equalsIgnoreCase("male") || value.equalsIgnoreCase("female"))
            {
                tempPlayer.gender = value;
            } else
            {
                sender.sendMessage("Enter male or female");
                error = 1;
            }

        } //field is Race
        else if (field.equalsIgnoreCase("race"))
        {
            //if races contains the value enterred then set it
            if (races.contains(value))
            {
                // List.contains is case-sensitive, so "elf" is rejected when the list holds "Elf",
                // and the sender is shown the valid entries instead.
                tempPlayer.race = value;
            }
            else
            {
                //show player the available races
                messaging.showList(sender, "races");
                //set error to 1. 
                error = 1;
            }
        } else if (field.equalsIgnoreCase("realm"))
        {
            if (realms.contains(value))
            {
                tempPlayer.realm = value;
            } else
            {
                //show player the available realms
                messaging.showList(sender, "realms");
                //set error to 1. 
                error = 1;
            }
        } else if (field.equalsIgnoreCase("language"))
        {
            if (languages.contains(value))
            {
                tempPlayer.language = value;
            } else
            {
                //show player the available languages
                messaging.showList(sender, "languages");
                //set error to 1. 
                error = 1;
            }
        } else if (field.equalsIgnoreCase("allegiance"))
        {
            // Unlike the plural keys used for the other lists, this one passes the field name
            // "allegiance" to showList, the same key that /allegiance list uses.
            if (allegiances.contains(value))
            {
                tempPlayer.allegiance = value;
            } else
            {
                //show player the available allegiances
                messaging.showList(sender, field);
                //set error to 1. 
                error = 1;
            }
        } else if (field.equalsIgnoreCase("desc"))
        {
            tempPlayer.desc = value;
        }
        //do not continue if the value was a non allowed list item
        if (error == 0)
        {
            //tell the setter the value has been updated
            if (sender != target)
            {
                // sender and target are compared by reference; a self-edit passes the same Player
                // object twice, so the player gets only the message below.
                TextComponent message = new TextComponent("Target player RP " + field + " has been set to " + value);
                message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/card"));
                sender.spigot().sendMessage(message);
            }

            //tell the target player the value has been updated
            TextComponent message = new TextComponent("Your RP " + field + " has been set to " + value + ChatColor.GREEN + " (View Card)" );
            message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/card"));
            target.spigot().sendMessage(message);

            // tempPlayer is the object already stored in the map, so this put keeps the same
            // entry.
            rpPlayers.put(target.getName(), tempPlayer);
            // Console commands run only after the value has been accepted and applied.
            runCommands(target, field, value);
        }
        return error == 0;
    }

    /**
     * LOWEST priority runs this rewrite before handlers at higher priorities see the message.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    void playerChat(PlayerChatEvent event)
    {
        Player p = event.getPlayer();
        String message = event.getMessage();
        //players with OOC on get every message marked as out of character
        if (rpPlayers.get(p.getName()).ooc)
        {
            // A player in OOC mode typing "hello" gets "= hello", which the step below turns into
            // a gray OOC tag followed by " hello".
            message = "= " + message;
        }

        if (message.contains("="))
        {
            // Only the first "=" is replaced; "a=b=c" becomes "a" plus the gray " (OOC)  - " tag
            // plus "b=c".
            String EditedMessage = message.replaceFirst("=", ChatColor.GRAY + " (OOC)  - ");
            event.setMessage(EditedMessage);
        }
    }

    /**
     * Sets the damage to 0 when a player, or the player who shot a projectile, hits an entity
     * whose name is an entry of the attacker's team on the server's main scoreboard.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    void playerHit(EntityDamageByEntityEvent event)
    {
        Entity victim = event.getEntity();
        Entity attacker = event.getDamager();
        if (debug)
        {
            getLogger().info(attacker.getName() + " hit " + victim.getName());
        }
        if (attacker instanceof Player)
        {
            // Teams are read from the main scoreboard only; a player on no team gets null here and
            // the hit is left unchanged.
            Scoreboard scoreboard = attacker.getServer().getScoreboardManager().getMainScoreboard();
            if (scoreboard.getPlayerTeam((Player) attacker) != null)
            {
                Team team = scoreboard.getPlayerTeam((Player) attacker);
                if (debug)
                {
                    getLogger().info("attacker is player in team " + team.getName());
                }
                if (debug)
                {
                    getLogger().info("victim is " + victim.getUniqueId().toString());
                }
                // Team entries are names, so the check compares the victim's name; for a player
                // victim that is their player name.
                if (team.hasEntry(victim.getName()))
                {
                    if (debug)
                    {
                        getLogger().info("in same team stopping damage ");
                    }
                    // The event is not cancelled; only its damage is set to 0.
                    event.setDamage(0);
                }
            }

        } else if (attacker instanceof Projectile)
        {
            // The shooter can be a non-player source, which the instanceof test below filters out.
            Object shooter = ((Projectile) attacker).getShooter();
            if (debug)
            {
                getLogger().info(attacker.getName() + " shot at " + victim.getName());
            }

            if (shooter instanceof Player)
            {
                Scoreboard scoreboard = ((Player) shooter).getServer().getScoreboardManager().getMainScoreboard();
                if (scoreboard.getPlayerTeam((Player) shooter) != null)
                {
                    Team team = scoreboard.getPlayerTeam((Player) shooter);
                    if (debug)
                    {
                        getLogger().info("attacker is player in team " + team.getName());
                    }
                    if (debug)
                    {
                        getLogger().info("victim is " + victim.getUniqueId().toString());
                    }
                    if (team.hasEntry(victim.getName()))
                    {
                        if (debug)
                        {
                            getLogger().info("in same team stopping damage ");
                        }
                        event.setDamage(0);
                    }
                }
            }
        }

    }

    /**
     * Dispatches every command name this plugin handles; most branches cast the sender to Player,
     * and the method always returns true so the server never prints a usage message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        //*********************** CARD GET *****************************
        if (cmd.getName().equalsIgnoreCase("card") || cmd.getName().equalsIgnoreCase("rp"))
        {
            //show card
            if (args.length > 0)
            {
                if (args[0].equalsIgnoreCase(null))
                {
                    messaging.showCard((Player) sender, (Player) sender);
                } //show help
                else if (args[0].equalsIgnoreCase("help"))
                {
                    // Help is sent to the sender only.
                    messaging.showHelp((Player) sender);
                } //CARD SET
                else if (args[0].equalsIgnoreCase("set"))
                {
                    // Exactly four arguments are needed, so the value is a single word: "/rp set
                    // Steve race Elf" passes, a two-word name does not.
                    if (args.length == 4)
                    {
                        if (sender.hasPermission("rp.set"))
                        {
                            //GET PLAYER
                            Player target = getServer().getPlayer(args[1]);
                            // getPlayer returns null when no online player matches, and null fails
                            // the instanceof test, leading to the error message.
                            if (target instanceof Player)
                            {
                                if (args[2].equalsIgnoreCase("name"))
                                {
                                    // Each accepted field name is passed on in lower case; an
                                    // unknown field name falls through every branch and does
                                    // nothing.
                                    setValue((Player) sender, target, "name", args[3]);
                                } else if (args[2].equalsIgnoreCase("age"))
                                {
                                    setValue((Player) sender, target, "age", args[3]);
                                } else if (args[2].equalsIgnoreCase("gender"))
                                {
                                    setValue((Player) sender, target, "gender", args[3]);
                                } else if (args[2].equalsIgnoreCase("race"))
                                {
                                    setValue((Player) sender, target, "race", args[3]);
                                } else if (args[2].equalsIgnoreCase("realm"))
                                {
                                    setValue((Player) sender, target, "realm", args[3]);
                                } else if (args[2].equalsIgnoreCase("language"))
                                {
                                    setValue((Player) sender, target, "language", args[3]);
                                } else if (args[2].equalsIgnoreCase("allegiance"))
                                {
                                    setValue((Player) sender, target, "allegiance", args[3]);
                                } else if (args[2].equalsIgnoreCase("desc"))
                                {
                                    setValue((Player) sender, target, "desc", args[3]);
                                }

                            } else
                            {
                                sender.sendMessage("Target player must be a valid player");
                            }
                        } else
                        {
                            sender.sendMessage("You do not have permission for this command");
                        }

                    } else
                    {
                        sender.sendMessage("use /rp set <player> <field> <value> ");
                    }
                } else if (args[0].equalsIgnoreCase("debug"))
                {
                    if (sender.hasPermission("rp.debug"))
                    {
                        // Flips the shared debug flag and reports the new state to both the
                        // console and the sender.
                        if (debug == false)
                        {
                            this.getLogger().info("Debugging on");
                            sender.sendMessage("Debugging on");
                            debug = true;
                        } else if (debug == true)
                        {
                            this.getLogger().info("Debugging off");
                            sender.sendMessage("Debugging off");
                            debug = false;
                        }
                    } else
                    {
                        sender.sendMessage("You do not have permission");
                    }
                } //CARD RELOAD
                else if (args[0].equalsIgnoreCase("reload"))
                {
                    if (sender.hasPermission("rp.reload"))
                    {
                        // reloadConfig refreshes config.yml, and getConfigData then re-reads all
                        // fields from it and from the already loaded language and settings
                        // objects.
                        this.reloadConfig();
                        getConfigData();
                    } else
                    {
                        sender.sendMessage("You do not have permission");
                    }
                } //CARD GET OTHER PLAYER
                else if (getServer().getPlayer(args[0]) instanceof Player)
                {
                    //sends the rp card for a targeted player
                    messaging.showCard((Player) sender, getServer().getPlayer(args[0]));
                } else
                {
                    //cycle through the list of RP players to try to find the player by their RP name
                    int found = 0;
                    // Reached when the argument is neither a subcommand nor an online player's
                    // name, so it is tried as an RP name of up to two words.
                    String name;
                    //get arguments
                    if (args.length > 1)
                    {
                        // "/rp Sir Bob" searches for the RP name "Sir Bob"; any words after the
                        // second are ignored.
                        name = args[0] + " " + args[1];
                    } else
                    {
                        name = args[0];
                    }
                    for (String player : rpPlayers.keySet())
                    {

                        // The match ignores case and every matching entry shows a card, so two
                        // players sharing one RP name both get shown.
                        if (rpPlayers.get(player).name.equalsIgnoreCase(name))
                        {
                            found = 1;
                            //the RP name was found
                            //send card with the values for the name found in the class
                            messaging.showCard((Player) sender, getServer().getPlayer(player));
                        }

                    }
                    // found stays 0 only when no cached RP name matched.
                    if (found == 0)
                    {
                        sender.sendMessage("Target player must be a valid player");
                    }
                }
            } else
            {
                // With no arguments the sender sees their own card.
                messaging.showCard((Player) sender, (Player) sender);
            }
        } //************************* NAME **********************************
        else if (cmd.getName().equalsIgnoreCase("name"))
        {
            if (args.length > 0)
            {
                String name = "";
                if (debug)
                {
                    this.getLogger().info("name change");
                }
                if (args.length > 1)
                {

                    // Only the first two words are kept, so "/name Sir Bob Smith" sets "Sir Bob".
                    name = args[0] + " " + args[1];

                } else
                {
                    name = args[0];
                }
                if (debug)
                {

                    this.getLogger().info("typed " + name);
                }
                //gets rid of the &
                name = name.replace("&", "");
                if (debug)
                {
                    this.getLogger().info("after replacement 3 " + name);
                }

                // Every ampersand has been stripped by now, so "&cBob" is stored as "cBob".
                setValue((Player) sender, (Player) sender, "name", name);
            }
        } //************************* AGE **********************************
        else if (cmd.getName().equalsIgnoreCase("age"))
        {
            if (args.length > 0)
            {
                // A negative number is replaced by "20"; text that is not a number is passed on
                // unchanged so that setValue can reject it with its own message.
                String strAge = args[0];
                try
                {
                    int age = Integer.parseInt(args[0]);
                    if (age < 0)
                    {
                        strAge = "20";
                    }
                } catch (NumberFormatException ex)
                {
                    //setValue answers that it is not a number
                }
                setValue((Player) sender, (Player) sender, "age", strAge);
            }
        } //********************** GENDER *****************************
        else if (cmd.getName().equalsIgnoreCase("gender"))
        {
            if (args.length > 0)
            {
                // setValue decides whether the gender is accepted.
                setValue((Player) sender, (Player) sender, "gender", args[0]);
            }
        } //********************* RACE ******************************************
        else if (cmd.getName().equalsIgnoreCase("race"))
        {
            if (args.length > 0)
            {
                if (args[0].equalsIgnoreCase("list"))
                {
                    messaging.showList((Player) sender, "races");
                } else
                {

                    setValue((Player) sender, (Player) sender, "race", args[0]);
                }
            }
        } //******************** REALM ***************************************
        else if (cmd.getName().equalsIgnoreCase("realm"))
        {
            if (args.length > 0)
            {

                // "list" shows the realms, "add" and "remove" edit the list, and any other word is
                // treated as the realm to join.
                if (args[0].equalsIgnoreCase("list"))
                {
                    messaging.showList((Player) sender, "realms");
                } else if (!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("remove"))
                {
                    setValue((Player) sender, (Player) sender, "realm", args[0]);
                }
                //add a realm if they have permission
                if (args[0].equalsIgnoreCase("add") && args.length > 1 && sender.hasPermission("rp.add"))
                {
                    // List.add appends even when the realm is already present, and remove below
                    // drops only the first equal entry; without the permission both do nothing and
                    // send no message.
                    realms.add(args[1]);
                }
                //remove a realm if they have permission
                if (args[0].equalsIgnoreCase("remove") && args.length > 1 && sender.hasPermission("rp.remove"))
                {
                    realms.remove(args[1]);
                }

            }
        } //********************************** LANGUAGE *************************************
        else if (cmd.getName().equalsIgnoreCase("language"))
        {
            if (args.length > 0)
            {
                if (args[0].equalsIgnoreCase("list"))
                {
                    // Same pattern as /realm: list, set, or with permission add and remove.
                    messaging.showList((Player) sender, "languages");
                } else if (!args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("remove"))
                {

                    setValue((Player) sender, (Player) sender, "language", args[0]);
                }
                //add a language if they have permission
                if (args[0].equalsIgnoreCase("add") && args.length > 1 && sender.hasPermission("rp.add"))
                {
                    languages.add(args[1]);
                }
                //remove a language if they have permission
                if (args[0].equalsIgnoreCase("remove") && args.length > 1 && sender.hasPermission("rp.remove"))
                {
                    languages.remove(args[1]);
                }

            }

        } //************************ ALLEGIANCE **********************************
        else if (cmd.getName().equalsIgnoreCase("allegiance"))
        {
            if (args.length > 0)
            {
                if (args[0].equalsIgnoreCase("list"))
                {
                    // Add and remove are tried before the set path, so a permitted "add" or
                    // "remove" never changes the player's own allegiance.
                    messaging.showList((Player) sender, "allegiance");

                } //add an allegiance if they have permission
                else if (args[0].equalsIgnoreCase("add") && args.length > 1 && sender.hasPermission("rp.add"))
                {
                    allegiances.add(args[1]);
                } //remove an allegiance if they have permission
                else if (args[0].equalsIgnoreCase("remove") && args.length > 1 && sender.hasPermission("rp.remove"))
                {
                    allegiances.remove(args[1]);
                } //first allegiance is free, changing it costs a bribe
                else if (rpPlayers.get(sender.getName()).allegiance.equalsIgnoreCase("none"))
                {
                    // A player whose allegiance is "None" in any case picks their first one for
                    // free.
                    setValue((Player) sender, (Player) sender, "allegiance", args[0]);
                } else if (vaultEnabled && econ.getBalance((Player) sender) >= allegianceChangeCost)
                {
                    // The cost is withdrawn only when setValue accepted the new allegiance; with a
                    // cost of 100 and a balance of 150, a valid switch leaves 50.
                    if (setValue((Player) sender, (Player) sender, "allegiance", args[0]))
                    {
                        econ.withdrawPlayer((Player) sender, allegianceChangeCost);
                        sender.sendMessage("You have bribed your way into another allegiance for a cost of " + allegianceChangeCost);
                    }
                } else
                {
                    // Also reached when Vault is absent, since vaultEnabled is then false.
                    sender.sendMessage("To change allegiance you need a bribe of at least " + allegianceChangeCost);
                }
            }
        } //************************** DESC **********************************
        else if (cmd.getName().equalsIgnoreCase("desc"))
        {
            if (args.length > 0)
            {
                String description = "";
                //concatenate every word with a space
                for (String arg : args)
                {
                    // Each word is followed by a space, so "tall and grim" is stored with a
                    // trailing space; runCommands trims it before building commands.
                    description += arg + " ";
                }
                setValue((Player) sender, (Player) sender, "desc", description);
            }

        } //************************* OOC **************************************
        else if (cmd.getName().equalsIgnoreCase("ooc"))
        {
            //ToggleIC/OOC
            RpPlayer tempPlayer = rpPlayers.get(sender.getName());
            // Toggles the flag on the cached card, which playerChat reads on every message.
            if (tempPlayer.ooc)
            {
                sender.sendMessage("Out of character chat is OFF");
                tempPlayer.ooc = false;
            } else if (!tempPlayer.ooc)
            {
                sender.sendMessage("Out of character chat is ON");
                tempPlayer.ooc = true;
            }
            rpPlayers.put(sender.getName(), tempPlayer);
        } //************************************************* BIRD / HOLO ********************************
        else if (cmd.getName().equalsIgnoreCase("bird") || cmd.getName().equalsIgnoreCase("holo"))
        {
            if (args.length > 1)
            {

                // The first argument must name an online player; the remaining arguments form the
                // message text.
                if (getServer().getPlayer(args[0]) instanceof Player)
                {
                    Player recipient = getServer().getPlayer(args[0]);
                    String message = "";

                    //skip the recipient name, join the rest as the message
                    int i = 0;
                    // i is 0 only during the first pass, so the recipient's name is skipped and
                    // each later word is appended with a trailing space.
                    for (String arg : args)
                    {
                        if (i > 0)
                        {
                            message += arg + " ";
                        }
                        i = 1;
                    }
                    sender.sendMessage(ChatColor.BLUE + "* " + messaging.messageHasBeenSentMessage);

                    // The anonymous Runnable below can only use final or effectively final locals,
                    // hence these copies.
                    final String messageString = message;
                    final Player sending = (Player) sender;

                    //deliver the message after a delay based on distance
                    this.getServer().getScheduler().scheduleSyncDelayedTask(this,
                            new Runnable()
                    {
                        public void run()
                        {
                            // The delivery runs later on the main thread, after the number of
                            // ticks calcDistanceTime returns for the two players' positions at
                            // send time.
                            messaging.BirdMessage(sending, recipient, messageString);
                        }
                    }, calcDistanceTime(sending, recipient));

                } else
                {
                    sender.sendMessage("Please enter an online player");
                }
            } else
            {
                // The usage hint names whichever command the msgType setting in language.yml
                // selects.
                if (messaging.msgType.equalsIgnoreCase("bird"))
                {
                    sender.sendMessage("/bird <player> <message>");
                } else
                {
                    sender.sendMessage("/holo <player> <message>");
                }

            }
        } //************************************** ROLL *****************************************
        else if (cmd.getName().equalsIgnoreCase("roll"))
        {
            //a whole number from 1 up, of at most nine digits
            if (args.length == 1 && args[0].matches("0*[1-9][0-9]{0,8}"))
            {
                // The pattern allows leading zeros and at most nine significant digits, so
                // parseInt cannot overflow; "/roll 007" gives nextInt(7) in 0..6, plus 1, a result
                // from 1 to 7.
                String message = sender.getName() + " rolled a " + ((new Random().nextInt(Integer.parseInt(args[0]))) + 1);
                sender.sendMessage(message);

                //tell players within 5 blocks
                List<Entity> nearby = ((Player) sender).getNearbyEntities(5, 5, 5);
               if(nearby == null)
               {
                   
               }
                
                else{
               // The sender got the message above; each player among the entities in the 5-block
               // box around the sender is told as well.
               for (Entity entity : nearby)
                {
                    if (entity instanceof Player)
                    {
                        entity.sendMessage(message);
                    }
                } 
               }
            } else
            {
                sender.sendMessage("/roll <number>");
            }

        }
        // Returning true in every case means the usage text from the plugin description is never
        // shown.
        return true;
    }

    /**
     * Returns the delivery delay in ticks from the horizontal distance between the two players
     * divided by birdSpeed; height is ignored and the fraction is truncated by the int cast.
     */
    int calcDistanceTime(Player sender, Player recipient)
    {
        double sx = sender.getLocation().getX();
        double sz = sender.getLocation().getZ();
        double rx = recipient.getLocation().getX();
        double rz = recipient.getLocation().getZ();

        double x = sx - rx;
        if (x < 0)
        {
            // Subtracting twice a negative value makes it positive, so x ends as the absolute
            // difference, e.g. -30 becomes 30.
            x -= 2 * x;
        }
        // Worked example: positions (0, 0) and (30, 40) give 30 and 40, a distance of 50; with
        // birdSpeed 10 that is 5 seconds, or 100 ticks.
        double z = sz - rz;
        if (z < 0)
        {
            z -= 2 * z;
        }
        //distance divided by speed, converted to ticks
        return (int) (Math.sqrt(x * x + z * z) / birdSpeed * 20);

    }

    /**
     * Chooses the command list for the edited field, fills in the player name and value, logs each
     * command and runs it as the console; it is called only from setValue after a successful edit,
     * so commandAction is always one of the eight field names.
     */
    void runCommands(Player p, String commandAction, String value)
    {
        List<String> commandList = null;
        if (commandAction.equalsIgnoreCase("name"))
        {
            commandList = nameCommands;
        } else if (commandAction.equalsIgnoreCase("age"))
        {
            commandList = ageCommands;
        } else if (commandAction.equalsIgnoreCase("gender"))
        {
            commandList = genderCommands;
        } else if (commandAction.equalsIgnoreCase("race"))
        {
            commandList = raceCommands;
        } else if (commandAction.equalsIgnoreCase("realm"))
        {
            commandList = realmCommands;
        } else if (commandAction.equalsIgnoreCase("language"))
        {
            commandList = languageCommands;
        } else if (commandAction.equalsIgnoreCase("allegiance"))
        {
            commandList = allegianceCommands;
        } else if (commandAction.equalsIgnoreCase("desc"))
        {
            commandList = descCommands;
        }

        //run list of commands
        for (String command : commandList)
        {
            //replace `player` placeholder with the player name
            command = command.replaceAll("<player>", p.getName());

            //replace spaces with underscores so the name or description stays a single command argument
            if (commandAction.equalsIgnoreCase("name") || commandAction.equalsIgnoreCase("desc"))
            {
                // "Sir Bob" becomes "Sir_Bob" and the trailing space of a /desc value is trimmed
                // off; repeating this on each pass of the loop changes nothing more.
                value = value.trim().replaceAll(" ", "_");
            }

            //replace `value` placeholder with the value given
            command = command.replace("<value>", value);
            //show in console the command
            getLogger().info("running command " + getServer().getConsoleSender().toString() + ", " + command);

            //run the command from the Console
            getServer().dispatchCommand(getServer().getConsoleSender(), command);
        }
    }

} // end main class
