// Stand-in for Paper's org.bukkit.command.CommandSender: only the members called here.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
