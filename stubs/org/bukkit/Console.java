// The stand-in Server's console (no Minecraft server runs here): starts the server in the working
// directory or the folder given, then reads one action a line from standard input and advances the
// clock by 20 ticks after each. At end of input the plug-in is disabled.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public final class Console {
    private static final String USAGE = "usage: <player> /jobs [args] | <player> click <slot> [<ClickType>]"
            + " | <player> put <slot> <MATERIAL> <n> | <player> give <MATERIAL> <n> | <player> close"
            + " | <player> money [<amount>] | <player> inv | console /jobs [args]";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        server.setOut(System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The clock moves 20 ticks after each input line, blank or failed lines included, instead
        // of running on its own at 20 ticks a second as a Minecraft server does.
        for (String line; (line = in.readLine()) != null; server.tick(20)) {
            if (line.isBlank()) continue;
            try {
                run(server, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                server.print("console", USAGE);
            }
        }
        server.disable();
    }

    private static void run(Server server, String[] words) {
        String rest = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
        if (words[0].equals("console") && rest.startsWith("/")) {
            server.command(server.getConsole(), rest);
            return;
        }
        Player player = server.join(words[0]);
        switch (words[1]) {
            case "click" -> server.click(player, Integer.parseInt(words[2]),
                    words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
            case "put" -> server.put(player, Integer.parseInt(words[2]), Material.valueOf(words[3].toUpperCase()),
                    Integer.parseInt(words[4]));
            case "give" -> server.give(player, Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
            case "close" -> player.closeInventory();
            case "money" -> {
                if (words.length > 2) server.getEconomy().depositPlayer(player, Double.parseDouble(words[2]));
                server.print(player.getName(), "money " + server.getEconomy().getBalance(player));
            }
            case "inv" -> server.show(player.getName(), "inventory", player.getInventory());
            default -> {
                if (!rest.startsWith("/")) throw new IllegalArgumentException(rest);
                server.command(player, rest);
            }
        }
    }
}
