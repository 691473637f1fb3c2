// Stand-in for Bukkit's Plugin: a loaded plugin, which also runs its own commands.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
    String getName();
}
