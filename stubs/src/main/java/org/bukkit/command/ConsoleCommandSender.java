// Stand-in for Bukkit's ConsoleCommandSender: its messages are printed as they are; it holds
// every permission.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
