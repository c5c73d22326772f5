// Stand-in for Paper's org.bukkit.configuration.InvalidConfigurationException.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    /**
     * Only this message constructor exists here; Bukkit's class also offers no-argument and
     * cause-taking constructors.
     */
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
