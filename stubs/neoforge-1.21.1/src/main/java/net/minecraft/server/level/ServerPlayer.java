// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server, with its connection.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /** Bytes sent here reach the player's client. */
    public final Consumer<FriendlyByteBuf> connection;

    public ServerPlayer(String name, Consumer<Component> chat, Consumer<FriendlyByteBuf> connection) {
        super(new Level(false), name, chat);
        this.connection = connection;
    }
}
