// Stand-in for Bukkit's PluginCommand: a command that a plugin.yml declares, run by the executor
// set with setExecutor, else by the plugin itself.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin plugin, String usage) {
        super(name);
        this.plugin = plugin;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command; a false answer sends the usage, a throw is reported to the sender. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        try {
            if (!(executor != null ? executor : plugin).onCommand(sender, this, label, args) && !usage.isEmpty()) {
                sender.sendMessage(usage.replace("<command>", label));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            Bukkit.getServer().print("[server] Unhandled exception executing command '" + label + "' in plugin "
                    + plugin.getName() + ": " + e);
        }
        return true;
    }
}
