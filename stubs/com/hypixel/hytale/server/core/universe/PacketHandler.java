// Stand-in for the game server's API: delivers packets to one player, printing each and keeping it in written.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

public final class PacketHandler {
    public final List<Packet> written = new ArrayList<>();
    private final String playerName;

    PacketHandler(String playerName) {
        this.playerName = playerName;
    }

    public void writeNoCache(Packet packet) {
        written.add(packet);
        System.out.println("[packet to " + playerName + "] " + packet);
    }
}
