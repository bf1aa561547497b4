// Stand-in for the game server's API: a player on the server.
package com.hypixel.hytale.server.core.universe;

public final class PlayerRef {
    private final PacketHandler packetHandler;

    public PlayerRef(String name) {
        packetHandler = new PacketHandler(name);
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }
}
