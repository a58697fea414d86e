/*
 * Sets up one Forge channel, voidban:main, carrying BanSyncPacket as message 0, and sends the ban
 * sets to every player or to one player. Both ends must report protocol "1", since both version
 * checks accept only that string.
 */
package com.taldavex.voidban;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class VoidBanNetwork {

    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("voidban", "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version)
    );

    public static void register() {
        // Must run before either send method, so message 0 is bound to its encoder, decoder and
        // handler.
        CHANNEL.registerMessage(0, BanSyncPacket.class, BanSyncPacket::encode, BanSyncPacket::decode, BanSyncPacket::handle);
    }

    public static void syncToAll(Set<ResourceLocation> bannedItems, Set<ResourceLocation> disabledRecipes) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), new BanSyncPacket(bannedItems, disabledRecipes));
    }

    public static void syncToPlayer(ServerPlayer player, Set<ResourceLocation> bannedItems, Set<ResourceLocation> disabledRecipes) {
        // Only the given player receives this packet.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BanSyncPacket(bannedItems, disabledRecipes));
    }
}
