// Stand-in for Bukkit's Event: something that listeners are told of.
package org.bukkit.event;

public abstract class Event {
}
