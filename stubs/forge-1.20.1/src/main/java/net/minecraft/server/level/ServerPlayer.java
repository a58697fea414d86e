// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, Consumer<Component> chat) {
        super(level, chat);
    }
}
