// Stand-in for the game server's API: one run of a command.
package com.hypixel.hytale.server.core.command.system;

public final class CommandContext {
    private final CommandSender sender;

    CommandContext(CommandSender sender) {
        this.sender = sender;
    }

    public CommandSender sender() {
        return sender;
    }
}
