// Stand-in for Paper's org.bukkit.event.Event: the stand-in server hands events out by their type.
package org.bukkit.event;

public abstract class Event {
}
