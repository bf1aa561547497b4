// Stand-in for the game server's API: the base of a plugin, whose lifecycle the server runs.
package com.hypixel.hytale.server.core.plugin;

import com.google.common.flogger.FluentLogger;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;

public abstract class JavaPlugin {
    private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    private final CommandRegistry commandRegistry = new CommandRegistry();

    protected JavaPlugin(JavaPluginInit init) {
    }

    protected void setup() {
    }

    protected void start() {
    }

    protected void shutdown() {
    }

    public FluentLogger getLogger() {
        return LOGGER;
    }

    public CommandRegistry getCommandRegistry() {
        return commandRegistry;
    }
}
