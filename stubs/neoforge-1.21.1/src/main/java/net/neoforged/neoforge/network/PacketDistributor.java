// Stand-in for NeoForge's PacketDistributor: encodes a payload into bytes with its registered codec
// and sends them down players' connections.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PacketDistributor {
    /**
     * Takes one payload rather than NeoForge's varargs, and hands the connection raw encoded bytes
     * rather than a packet.
     */
    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeResourceLocation(payload.type().id());
        ((PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id())).codec().encode(buf, payload);
        player.connection.accept(buf);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        ServerLifecycleHooks.currentServer.players.forEach(player -> sendToPlayer(player, payload));
    }
}
