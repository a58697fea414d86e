// Stand-in for NeoForge's OnDatapackSyncEvent: data is about to be sent to one joining player, or
// (player null) to every player after a reload.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
