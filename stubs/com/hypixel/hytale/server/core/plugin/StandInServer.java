// Stand-in for the game server: loads the plugin that manifest.json names, runs its lifecycle
// and routes the commands typed on standard input to it.
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.JsonParser;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    public final JavaPlugin plugin;
    private final Map<String, Sender> senders = new HashMap<>();

    public StandInServer() throws Exception {
        try (var in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/manifest.json"), StandardCharsets.UTF_8)) {
            String main = JsonParser.parseReader(in).getAsJsonObject().get("Main").getAsString();
            plugin = (JavaPlugin) Class.forName(main).getConstructor(JavaPluginInit.class)
                    .newInstance(new JavaPluginInit());
        }
        plugin.setup();
        plugin.start();
    }

    /** The console, or the player of that name, made on first use. */
    public Sender sender(String name) {
        return senders.computeIfAbsent(name, n -> n.equals("console") ? new Sender(n) : new Player(n));
    }

    /** Takes one line: "<sender> /<command> [<subcommand>]" or "grant <player> <permission>". */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 3 && words[0].equals("grant")) {
            sender(words[1]).permissions.add(words[2]);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            words[1] = words[1].substring(1);
            plugin.getCommandRegistry().dispatch(sender(words[0]), Arrays.copyOfRange(words, 1, words.length));
        } else {
            System.out.println("Type <sender> /<command> [<subcommand>], grant <player> <permission> or stop");
        }
    }

    public void stop() {
        plugin.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.handle(line);
        }
        server.stop();
    }

    /** The console: not a player, and holding every permission. */
    public static class Sender implements CommandSender {
        final String name;
        final Set<String> permissions = new HashSet<>();
        public final List<String> messages = new ArrayList<>();

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(Message message) {
            messages.add(message.toString());
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return name.equals("console") || permissions.contains(permission);
        }
    }

    /** A player, with no permission until granted one. */
    public static final class Player extends Sender {
        private final PlayerRef ref;

        Player(String name) {
            super(name);
            ref = new PlayerRef(name);
        }

        public PlayerRef getPlayerRef() {
            return ref;
        }
    }
}
