/* Stand-in for the Bukkit API (not the real one): handlers run from LOWEST to MONITOR. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, NORMAL, MONITOR
}
