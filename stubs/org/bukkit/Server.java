/* Stand-in for the Minecraft server and the Bukkit API's Server (not the real ones). It loads the
 * stand-in host plugins named as arguments, then the plugin that plugin.yml on the class path names,
 * with its data in plugins/NAME/, and reads console lines (README.md lists them) until the input
 * ends, when it stops. All it prints goes to one stream with the colour codes removed. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.herocraftonline.heroes.Heroes;
import com.telsabex.reputation.Reputation;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** The stand-in host plugins that the start's arguments load, by name. */
	private static final Map<String, String> HOST_PLUGINS = new HashMap<>();
	static {
		HOST_PLUGINS.put("Vault", "net.milkbowl.vault.Vault");
		HOST_PLUGINS.put("Heroes", "com.herocraftonline.heroes.Heroes");
		HOST_PLUGINS.put("Reputation", "com.telsabex.reputation.Reputation");
	}

	private final File pluginsFolder;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private String loadingPlugin;

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		server.start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.line(line);
		}
		server.stop();
	}

	/** Loads the host plugins, then the plugin of plugin.yml (so its softdepends come first), and enables them in that order. */
	public void start(String... hostPlugins) throws ReflectiveOperationException {
		for (String host : hostPlugins) {
			load(host, HOST_PLUGINS.get(host));
		}
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = load((String) description.get("name"), (String) description.get("main"));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString(), plugin);
		}
		for (JavaPlugin loaded : plugins) {
			logger.info("Enabling " + loaded.getName());
			try {
				loaded.onEnable();
			} catch (RuntimeException e) {
				logger.log(Level.SEVERE, "Error occurred while enabling " + loaded.getName(), e);
			}
		}
	}

	private JavaPlugin load(String name, String mainClass) throws ReflectiveOperationException {
		loadingPlugin = name;
		JavaPlugin plugin = (JavaPlugin) Class.forName(mainClass).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		pluginManager.addPlugin(plugin);
		return plugin;
	}

	/** Disables the plugins in the reverse order, the players still online. */
	public void stop() {
		List<JavaPlugin> reversed = new ArrayList<>(plugins);
		Collections.reverse(reversed);
		for (JavaPlugin plugin : reversed) {
			logger.info("Disabling " + plugin.getName());
			plugin.onDisable();
		}
	}

	/** Carries out one console line; a line that fails is reported and the server goes on. */
	public void line(String line) {
		String[] words = line.trim().split(" +");
		try {
			int prompt = line.indexOf("> ");
			if (line.startsWith("/")) {
				dispatchCommand(console, line.substring(1));
			} else if (prompt > 0 && !line.substring(0, prompt).contains(" ")) {
				Player player = getPlayer(line.substring(0, prompt));
				String text = line.substring(prompt + 2);
				if (text.startsWith("/")) {
					dispatchCommand(player, text.substring(1));
				} else {
					PlayerChatEvent chat = new PlayerChatEvent(player, text);
					pluginManager.callEvent(chat);
					print("<" + player.getDisplayName() + "> " + chat.getMessage());
				}
			} else if (words[0].equals("join")) {
				Player player = new Player(this, words[1]);
				players.put(words[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit")) {
				pluginManager.callEvent(new PlayerQuitEvent(getPlayer(words[1])));
				players.remove(words[1].toLowerCase());
			} else if (words[0].equals("op")) {
				ops.add(words[1].toLowerCase());
				print("Made " + words[1] + " a server operator");
			} else if (words[0].equals("tp")) {
				getPlayer(words[1]).teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			} else if (words[0].equals("hit")) {
				damage(getPlayer(words[1]), getPlayer(words[2]));
			} else if (words[0].equals("shoot")) {
				damage(new Projectile(getPlayer(words[1])), getPlayer(words[2]));
			} else if (words[0].equals("wait")) {
				scheduler.advance(Long.parseLong(words[1]));
			} else if (words[0].equals("money")) {
				Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
				economy.depositPlayer(getPlayer(words[1]), Double.parseDouble(words[2]));
				print(words[1] + " has " + economy.getBalance(getPlayer(words[1])));
			} else if (words[0].equals("class") || words[0].equals("profession")) {
				((Heroes) pluginManager.getPlugin("Heroes")).changeClass(getPlayer(words[1]), words[2], words[0].equals("profession"));
			} else if (words[0].equals("rep")) {
				((Reputation) pluginManager.getPlugin("Reputation")).setTier(getPlayer(words[1]), words[2]);
			} else {
				print("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			print("Cannot carry out '" + line + "': " + e);
		}
	}

	private void damage(Entity damager, Player victim) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, victim, 1);
		pluginManager.callEvent(event);
		print(victim.getName() + " takes " + event.getDamage() + " damage");
	}

	/** Runs the command of the plugin whose plugin.yml names it, or the server's own scoreboard command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		JavaPlugin plugin = commands.get(label);
		if (plugin != null) {
			try {
				// The result of onCommand is dropped here. In Bukkit, a false result makes the
				// server send the command's usage text from plugin.yml, if it has one.
				plugin.onCommand(sender, new Command(label), label, args);
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred while attempting to perform this command");
				logger.log(Level.SEVERE, "Exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
			}
			return true;
		}
		if (label.equals("scoreboard") && args.length > 2 && args[0].equals("teams")) {
			scoreboardTeams(sender, args);
			return true;
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	/** scoreboard teams add TEAM, scoreboard teams join TEAM NAME... */
	private void scoreboardTeams(CommandSender sender, String[] args) {
		Scoreboard board = scoreboardManager.getMainScoreboard();
		Team team = board.getTeam(args[2]);
		if (args[1].equals("add") && team == null) {
			board.registerNewTeam(args[2]);
			sender.sendMessage("Added new team " + args[2]);
		} else if (args[1].equals("add")) {
			sender.sendMessage("A team with the name " + args[2] + " already exists");
		} else if (args[1].equals("join") && team != null && args.length > 3) {
			String[] names = Arrays.copyOfRange(args, 3, args.length);
			for (String name : names) {
				board.join(team, name);
			}
			sender.sendMessage("Added to team " + args[2] + ": " + String.join(", ", names));
		} else if (args[1].equals("join")) {
			sender.sendMessage("No team was found by the name " + args[2]);
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	/** Prints the line with the colour codes removed. */
	public void print(String line) {
		out.println(line.replaceAll("\u00a7.", ""));
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	/** The name of the plugin being constructed, which its JavaPlugin constructor takes as a real server's class loader hands it. */
	public String getLoadingPlugin() {
		return loadingPlugin;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		// This is the map's live values view. Bukkit hands out an unmodifiable collection of the
		// online players instead.
		return players.values();
	}

	/** The online player of that name, in any case, or null. */
	public Player getPlayer(String name) {
		// Only an exact name matches here, ignoring case. Bukkit's getPlayer(String) also falls
		// back to the online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}
}
