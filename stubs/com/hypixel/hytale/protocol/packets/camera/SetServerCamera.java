// Stand-in for the game server's API: the packet that sets a player's camera view.
package com.hypixel.hytale.protocol.packets.camera;

import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.Packet;
import com.hypixel.hytale.protocol.ServerCameraSettings;

public class SetServerCamera implements Packet {
    public final ClientCameraView view;
    public final boolean locked;
    public final ServerCameraSettings settings;

    public SetServerCamera(ClientCameraView view, boolean locked, ServerCameraSettings settings) {
        this.view = view;
        this.locked = locked;
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "SetServerCamera " + view + (settings == null ? "" : " distance=" + settings.distance);
    }
}
