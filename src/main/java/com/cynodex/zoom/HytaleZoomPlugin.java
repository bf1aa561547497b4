/*
 * Keeps a per-player zoom level, keyed by UUID in a concurrent map, and hooks the plugin
 * lifecycle: start registers the zoom command, and shutdown clears every stored level. A player
 * with no entry counts as level 1. The constructor stores the instance in a static field, so other
 * code can reach these methods through getInstance.
 */
package com.cynodex.zoom;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public class HytaleZoomPlugin extends JavaPlugin {

    /**
     * Set once in the constructor and null before it runs.
     */
    private static HytaleZoomPlugin instance;

    // 4 niveaux
    private final Map<UUID, Integer> zoomLevel = new ConcurrentHashMap<>();
    /**
     * Cycle order for cycleZoom, which steps through these values and wraps back to 1.
     */
    private final int[] levels = {1, 2, 4, 8};

    public HytaleZoomPlugin(JavaPluginInit init) {
        super(init);
        instance = this;
        System.out.println("[HytaleZoom] Plugin constructed!");
    }

    @Override
    protected void setup() {
        getLogger().at(Level.INFO).log("HytaleZoom setup()");
    }

    @Override
    protected void start() {
        getLogger().at(Level.INFO).log("HytaleZoom start() - registering commands...");

        // On register les commandes ici
        getCommandRegistry().registerCommand(new ZoomCommand());
    }

    @Override
    protected void shutdown() {
        getLogger().at(Level.INFO).log("HytaleZoom shutdown()");
        zoomLevel.clear();
    }

    public static HytaleZoomPlugin getInstance() {
        return instance;
    }

    public int toggleZoom(UUID playerId) {
        int current = zoomLevel.getOrDefault(playerId, 1);
        // Flips between 1 and 4 only, so any level other than 1 (such as 8, reached by cycling)
        // goes to 1.
        int next = (current == 1) ? 4 : 1;
        zoomLevel.put(playerId, next);
        return next;
    }

    public int cycleZoom(UUID playerId) {
        int current = zoomLevel.getOrDefault(playerId, 1);
        // A stored value not found in levels is treated as index 0, so the next level becomes 2.
        int idx = 0;
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] == current) {
                idx = i;
                break;
            }
        }
        // Wraps at the end, for example 8 at index 3 gives (3 + 1) % 4 = 0, which is level 1.
        int next = levels[(idx + 1) % levels.length];
        zoomLevel.put(playerId, next);
        return next;
    }

    public int getZoom(UUID playerId) {
        return zoomLevel.getOrDefault(playerId, 1);
    }
}
