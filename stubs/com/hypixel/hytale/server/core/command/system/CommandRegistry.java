// Stand-in for the game server's API: a plugin's commands, and their dispatch.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.HashMap;
import java.util.Map;

public final class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new HashMap<>();

    public void registerCommand(AbstractCommand command) {
        commands.put(command.name, command);
    }

    /** Runs the command named by words[0], or the subcommand that the words after it name. */
    public void dispatch(CommandSender sender, String... words) {
        Map<String, AbstractCommand> choices = commands;
        AbstractCommand command = null;
        for (String word : words) {
            command = choices.get(word);
            if (command == null) {
                sender.sendMessage(Message.raw("Unknown command: " + String.join(" ", words)));
                return;
            }
            if (command.permission != null && !sender.hasPermission(command.permission)) {
                sender.sendMessage(Message.raw("You lack the permission " + command.permission));
                return;
            }
            choices = command.subCommands;
        }
        command.execute(new CommandContext(sender));
    }
}
