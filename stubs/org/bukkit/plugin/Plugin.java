/* Stand-in for the Bukkit API (not the real one): a plugin loaded by the stand-in server. */
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
