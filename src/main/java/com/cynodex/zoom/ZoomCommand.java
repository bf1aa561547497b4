/*
 * Implements /zoom and its subcommands, which zoom by sending a SetServerCamera packet that sets a
 * custom third-person camera at a chosen distance from the player. State lives in static maps
 * keyed by PlayerRef, so every command instance shares it. LEVEL marks whether zoom is on and
 * which DIST_LEVELS index was used, and LAST_DISTANCE suppresses repeat packets. Each executor
 * resolves the sender to a PlayerRef by reflection, updates LEVEL, then calls apply to send a
 * camera, or reset to clear both maps and return to first person.
 */
package com.cynodex.zoom;

import com.hypixel.hytale.protocol.ApplyLookType;
import com.hypixel.hytale.protocol.AttachedToType;
import com.hypixel.hytale.protocol.ClientCameraView;
import com.hypixel.hytale.protocol.MouseInputTargetType;
import com.hypixel.hytale.protocol.MouseInputType;
import com.hypixel.hytale.protocol.PositionDistanceOffsetType;
import com.hypixel.hytale.protocol.PositionType;
import com.hypixel.hytale.protocol.RotationType;
import com.hypixel.hytale.protocol.ServerCameraSettings;
import com.hypixel.hytale.protocol.packets.camera.SetServerCamera;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ZoomCommand extends AbstractCommand {

    private static final String PERM_ROOT = "strat.zoom";

    // In "dist" mode: -1 = off, otherwise index in DIST_LEVELS
    private static final Map<PlayerRef, Integer> LEVEL = new ConcurrentHashMap<>();

    // Avoid spamming the packet
    private static final Map<PlayerRef, Float> LAST_DISTANCE = new ConcurrentHashMap<>();

    // Distances: closer = more zoom. Tune these.
    private static final float[] DIST_LEVELS = new float[]{
            4f,   // 0 close
            7f,   // 1
            12f,  // 2
            20f,  // 3
            30f,  // 4
            45f   // 5 far (if you want "less zoom", lower the top)
    };

    /**
     * Builds the root command and its subcommands, and each of them requires the "zoom.use"
     * permission.
     */
    public ZoomCommand() {
        super("zoom", "Zoom by moving the camera (custom camera distance)", false);
        this.requirePermission("zoom.use");

        this.addSubCommand(new Off());
        this.addSubCommand(new Cycle());

        // Optional presets (feel free to delete)
        // NOTE: dist à régler selon ton goût (plus petit = plus zoom)
        this.addSubCommand(new Preset("near", 8f));
        // Preset distances lie outside DIST_LEVELS, and each preset records index 0 in LEVEL.
        this.addSubCommand(new Preset("mid", 16f));
        this.addSubCommand(new Preset("far", 32f));
        this.addSubCommand(new Preset("sniper", 55f));
    }

    @Nullable
    @Override
    protected CompletableFuture<Void> execute(@Nonnull CommandContext ctx) {
        PlayerRef ref = tryGetPlayerRef(ctx);
        if (ref == null) {
            ctx.sender().sendMessage(Message.raw("Players only."));
            return null;
        }

        // A missing entry means off, so any stored index, including 0 from a preset, counts as on
        // and this call turns zoom off.
        int idx = LEVEL.getOrDefault(ref, -1);
        boolean isOn = (idx != -1);

        if (!isOn) {
            // Turning on always starts at index 2, which is a distance of 12.
            LEVEL.put(ref, 2);
            apply(ref, DIST_LEVELS[2]);
            ctx.sender().sendMessage(Message.raw("Zoom ON (default)"));
        } else {
            // Toggle OFF
            LEVEL.remove(ref);
            // reset also drops LAST_DISTANCE, so the next apply sends a packet even if the
            // distance is unchanged.
            reset(ref);
            ctx.sender().sendMessage(Message.raw("Zoom OFF"));
        }
        return null;
    }

    // /zoom off
    private static final class Off extends AbstractCommand {
        private Off() {
            super("off", "Disable zoom", false);
            this.requirePermission("zoom.use");
        }

        @Nullable
        @Override
        protected CompletableFuture<Void> execute(@Nonnull CommandContext ctx) {
            PlayerRef ref = tryGetPlayerRef(ctx);
            // Unlike the root command, non-player senders get no message here.
            if (ref == null) return null;

            LEVEL.remove(ref);
            reset(ref);
            ctx.sender().sendMessage(Message.raw("Zoom OFF"));
            return null;
        }
    }

    // /zoom cycle
    private static final class Cycle extends AbstractCommand {
        private Cycle() {
            super("cycle", "Cycle zoom distance", false);
            this.requirePermission("zoom.use");
        }

        @Nullable
        @Override
        protected CompletableFuture<Void> execute(@Nonnull CommandContext ctx) {
            PlayerRef ref = tryGetPlayerRef(ctx);
            if (ref == null) return null;

            int idx = LEVEL.getOrDefault(ref, -1);

            // If currently OFF, count from 0
            if (idx == -1) idx = 0;
            // From off the index starts at 0 and advances to 1 (distance 7). From 5 it wraps to 0
            // (distance 4). After a preset it moves from 0 to 1.
            idx = (idx + 1) % DIST_LEVELS.length;

            LEVEL.put(ref, idx);
            apply(ref, DIST_LEVELS[idx]);
            ctx.sender().sendMessage(Message.raw("Zoom distance = " + DIST_LEVELS[idx]));
            return null;
        }
    }

    // /zoom near|mid|far|sniper
    private static final class Preset extends AbstractCommand {
        private final float dist;

        private Preset(String name, float dist) {
            super(name, "Set zoom distance preset", false);
            this.dist = dist;
            this.requirePermission("zoom.use");
        }

        @Nullable
        @Override
        protected CompletableFuture<Void> execute(@Nonnull CommandContext ctx) {
            PlayerRef ref = tryGetPlayerRef(ctx);
            if (ref == null) return null;

            // Index 0 marks zoom as on, so the root command will next toggle it off, and cycle
            // will move to index 1.
            LEVEL.put(ref, 0);
            apply(ref, dist);
            ctx.sender().sendMessage(Message.raw("Zoom ON (distance=" + dist + ")"));
            return null;
        }
    }

    // -------------------------
    // Camera apply / reset
    // -------------------------

    private static void apply(@Nonnull PlayerRef ref, float distance) {
        // sécurités simples
        float d = Math.max(0.5f, Math.min(distance, 80f));

        // anti-spam
        Float last = LAST_DISTANCE.get(ref);
        // d is clamped to 0.5–80, so 100 becomes 80 and 0.2 becomes 0.5. A repeat of the last
        // distance sent to this player returns without sending a packet.
        if (last != null && Math.abs(last - d) < 0.0001f) return;
        // The value is recorded before the packet is built and written.
        LAST_DISTANCE.put(ref, d);

        ServerCameraSettings s = new ServerCameraSettings();

        s.isFirstPerson = false;

        s.attachedToType = AttachedToType.LocalPlayer;
        s.eyeOffset = true;

        // Custom camera distance (ça “zoom” en reculant/avançant)
        s.positionDistanceOffsetType = PositionDistanceOffsetType.DistanceOffset;
        // The clamped distance is sent negated, so 12 goes out as -12.
        s.distance = -d;

        // Position and rotation follow the attached local player plus offsets, and the look
        // direction comes from the player's own orientation.
        s.positionType = PositionType.AttachedToPlusOffset;
        s.rotationType = RotationType.AttachedToPlusOffset;
        s.applyLookType = ApplyLookType.LocalPlayerLookOrientation;

        s.rotationOffset = null;

        // A lerp speed of 1.0 is used for both position and rotation.
        s.positionLerpSpeed = 1.0f;
        s.rotationLerpSpeed = 1.0f;

        s.skipCharacterPhysics = false;
        s.mouseInputType = MouseInputType.LookAtTarget;
        s.mouseInputTargetType = MouseInputTargetType.Any;

        // gaming controls
        s.sendMouseMotion = true;
        s.allowPitchControls = true;
        s.displayReticle = true;
        s.displayCursor = false;

        // The packet switches the client to the Custom view carrying these settings.
        ref.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.Custom, false, s));
    }

    private static void reset(@Nonnull PlayerRef ref) {
        LEVEL.remove(ref);
        LAST_DISTANCE.remove(ref);
        // The FirstPerson view with null settings returns the client to its normal camera.
        ref.getPacketHandler().writeNoCache(new SetServerCamera(ClientCameraView.FirstPerson, false, null));
    }

    // -------------------------
    // Robust PlayerRef extraction
    // -------------------------

    @Nullable
    private static PlayerRef tryGetPlayerRef(@Nonnull CommandContext ctx) {
        // First tries the sender's public no-argument methods whose return type is exactly
        // PlayerRef, then fields declared on the sender's own class (not its superclasses).
        // Exceptions are ignored, the first non-null PlayerRef wins, and null means none was
        // found.
        Object sender = ctx.sender();

        for (Method m : sender.getClass().getMethods()) {
            if (m.getParameterCount() != 0) continue;
            if (m.getReturnType() != PlayerRef.class) continue;
            try {
                Object out = m.invoke(sender);
                if (out instanceof PlayerRef) return (PlayerRef) out;
            } catch (Throwable ignored) {}
        }

        for (Field f : sender.getClass().getDeclaredFields()) {
            if (f.getType() != PlayerRef.class) continue;
            try {
                // setAccessible lets private fields be read. If it fails, that field is skipped
                // and the search goes on.
                f.setAccessible(true);
                Object out = f.get(sender);
                if (out instanceof PlayerRef) return (PlayerRef) out;
            } catch (Throwable ignored) {}
        }

        return null;
    }
}
