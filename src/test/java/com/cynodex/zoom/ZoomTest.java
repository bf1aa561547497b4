/*
 * Tests the zoom plugin through StandInServer, which loads the plugin named in manifest.json and
 * runs its setup and start. Before each test a fresh server is built, so each test sees its own
 * plugin instance and player list. Most tests type command lines as a named sender, then check the
 * last chat reply and the SetServerCamera packets written to that player. Packets pile up per
 * player across a test's commands, so tests either read the last one or count them. Two tests call
 * the plugin's zoom-factor methods directly by UUID.
 */
package com.cynodex.zoom;

import static com.hypixel.hytale.protocol.ClientCameraView.Custom;
import static com.hypixel.hytale.protocol.ClientCameraView.FirstPerson;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.Packet;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.plugin.StandInServer;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZoomTest {
    private StandInServer server;

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer();
        // Only alice is granted zoom.use; bob never is, so bob exercises the refusal path.
        server.handle("grant alice zoom.use");
    }

    /** Types the line and returns the last message its sender got. */
    private String type(String line) {
        server.handle(line);
        // The first word is the sender's name; sender() creates that sender on first use, so this
        // returns null when the command sent it nothing.
        List<String> messages = server.sender(line.split(" ")[0]).messages;
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private List<Packet> packets(String player) {
        // Only valid for player names: sender("console") is a plain Sender, so the cast would
        // throw ClassCastException.
        return ((StandInServer.Player) server.sender(player)).getPlayerRef().getPacketHandler().written;
    }

    private void assertLastCamera(ClientCameraView view, Float distance) {
        List<Packet> packets = packets("alice");
        // Throws if no packet was written yet; turning zoom off is expected to send a packet with
        // null settings, which maps to a null distance below.
        SetServerCamera packet = (SetServerCamera) packets.get(packets.size() - 1);
        assertEquals(view, packet.view);
        // The float distance autoboxes to Float, so assertEquals compares two Floats, for example
        // -12f against -12f.
        assertEquals(distance, packet.settings == null ? null : packet.settings.distance);
    }

    @Test
    void serverBuildsManifestPluginThatRegistersZoomAndShutdownDropsZoomFactors() {
        HytaleZoomPlugin plugin = HytaleZoomPlugin.getInstance();
        assertSame(server.plugin, plugin);
        assertEquals("Zoom ON (default)", type("alice /zoom"));
        UUID player = UUID.randomUUID();
        // After shutdown, a player toggled before it is expected to read back the default factor
        // 1, the same value an unknown UUID gets.
        plugin.toggleZoom(player);
        server.stop();
        assertEquals(1, plugin.getZoom(player));
    }

    @Test
    void zoomTurnsCameraOnAt12ThenOff() {
        assertEquals("Zoom ON (default)", type("alice /zoom"));
        // The camera distance goes out negated: the default 12 becomes -12.
        assertLastCamera(Custom, -12f);
        assertEquals("Zoom OFF", type("alice /zoom"));
        assertLastCamera(FirstPerson, null);
    }

    @Test
    void zoomOffTurnsCameraOff() {
        type("alice /zoom cycle");
        assertEquals("Zoom OFF", type("alice /zoom off"));
        assertLastCamera(FirstPerson, null);
    }

    @Test
    void cycleStartsAt7AndWrapsFrom45To4() {
        assertEquals("Zoom distance = 7.0", type("alice /zoom cycle"));
        assertLastCamera(Custom, -7f);
        // Four more cycles after 7 are expected to land on 45, so one further cycle must wrap to
        // 4.
        for (int i = 0; i < 4; i++) type("alice /zoom cycle");
        assertLastCamera(Custom, -45f);
        assertEquals("Zoom distance = 4.0", type("alice /zoom cycle"));
        assertLastCamera(Custom, -4f);
    }

    @Test
    void presetsSetTheirDistance() {
        String[] presets = {"near", "mid", "far", "sniper"};
        float[] distances = {8, 16, 32, 55};
        for (int i = 0; i < presets.length; i++) {
            // distances holds floats, so the expected text reads "distance=8.0", not "distance=8".
            assertEquals("Zoom ON (distance=" + distances[i] + ")", type("alice /zoom " + presets[i]));
            assertLastCamera(Custom, -distances[i]);
        }
    }

    @Test
    void zoomFactorTogglesCyclesAndDefaultsTo1() {
        HytaleZoomPlugin plugin = HytaleZoomPlugin.getInstance();
        UUID player = UUID.randomUUID();
        assertEquals(1, plugin.getZoom(player));
        assertEquals(4, plugin.toggleZoom(player));
        assertEquals(1, plugin.toggleZoom(player));
        // Expected factors: toggling goes 1 to 4 and back to 1, cycling doubles 1, 2, 4, 8 and
        // then wraps to 1, and toggling from 8 gives 1.
        for (int expected : new int[] {2, 4, 8, 1, 2, 4, 8}) assertEquals(expected, plugin.cycleZoom(player));
        assertEquals(1, plugin.toggleZoom(player));
    }

    @Test
    void consoleAndPlayersWithoutPermissionGetNoZoom() {
        // The console holds every permission but is not a Player, so the plugin is expected to
        // refuse it with this reply.
        assertEquals("Players only.", type("console /zoom"));
        type("bob /zoom");
        type("bob /zoom sniper");
        assertTrue(packets("bob").isEmpty());
        // Each of bob's two commands should be refused with one message naming zoom.use.
        assertEquals(2, server.sender("bob").messages.stream().filter(m -> m.contains("zoom.use")).count());
    }

    @Test
    void sameDistanceSendsOnePacketUntilZoomIsOff() {
        type("alice /zoom sniper");
        assertEquals("Zoom ON (distance=55.0)", type("alice /zoom sniper"));
        // A second sniper at the same distance is expected to reply but not to write another
        // packet.
        assertEquals(1, packets("alice").size());
        type("alice /zoom off");
        type("alice /zoom sniper");
        // Off writes a second packet, and sniper after off writes a third, because going off
        // clears the remembered distance.
        assertEquals(3, packets("alice").size());
    }

    @Test
    void zoomAfterPresetTurnsOff() {
        type("alice /zoom near");
        // A bare /zoom after a preset is expected to turn zoom off instead of switching to the
        // default distance.
        assertEquals("Zoom OFF", type("alice /zoom"));
        assertLastCamera(FirstPerson, null);
    }
}
