// Stand-in for the game server's API: what the server hands a plugin's constructor.
package com.hypixel.hytale.server.core.plugin;

public final class JavaPluginInit {
}
