// Stand-in for the game server's API: what a PacketHandler writes to a player.
package com.hypixel.hytale.protocol;

public interface Packet {
}
