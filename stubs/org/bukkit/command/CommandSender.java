// Stand-in for the Bukkit API's CommandSender (no registry serves it here): keeps and prints what it
// is told.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        Bukkit.getServer().print(name, message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
