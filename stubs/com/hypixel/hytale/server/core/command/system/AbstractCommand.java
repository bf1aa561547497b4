// Stand-in for the game server's API: a command, with its permission and subcommands.
package com.hypixel.hytale.server.core.command.system;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractCommand {
    final String name;
    String permission;
    final Map<String, AbstractCommand> subCommands = new HashMap<>();

    protected AbstractCommand(String name, String description, boolean option) {
        this.name = name;
    }

    protected void requirePermission(String permission) {
        this.permission = permission;
    }

    protected void addSubCommand(AbstractCommand command) {
        subCommands.put(command.name, command);
    }

    protected abstract CompletableFuture<Void> execute(CommandContext context);
}
