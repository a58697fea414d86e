/*
 * Carries two sets of resource locations, banned items and disabled recipes, as a custom network
 * payload. The stream codec writes each set as an int count followed by that many resource
 * locations, banned items first, and decoding reads them back in that same order into new hash
 * sets.
 */
package com.taldavex.voidban;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BanSyncPayload(
        Set<ResourceLocation> bannedItems,
        Set<ResourceLocation> disabledRecipes
) implements CustomPacketPayload {

    /**
     * The id voidban:ban_sync identifies this payload and is what type() returns.
     */
    public static final CustomPacketPayload.Type<BanSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("voidban", "ban_sync")
            );

    public static final StreamCodec<FriendlyByteBuf, BanSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> encode(buf, payload),
                    buf -> decode(buf)
            );

    /**
     * The block order here must match decode; swapping only one side would read item ids as recipe
     * ids.
     */
    private static void encode(FriendlyByteBuf buf, BanSyncPayload payload) {
        buf.writeInt(payload.bannedItems().size());
        for (ResourceLocation id : payload.bannedItems()) {
            buf.writeResourceLocation(id);
        }
        buf.writeInt(payload.disabledRecipes().size());
        for (ResourceLocation id : payload.disabledRecipes()) {
            buf.writeResourceLocation(id);
        }
    }

    /**
     * Each count bounds its own loop, so a count of 0 yields an empty set and the next int is read
     * at once as the recipe count.
     */
    private static BanSyncPayload decode(FriendlyByteBuf buf) {
        int itemCount = buf.readInt();
        Set<ResourceLocation> items = new HashSet<>();
        for (int i = 0; i < itemCount; i++) {
            items.add(buf.readResourceLocation());
        }
        int recipeCount = buf.readInt();
        Set<ResourceLocation> recipes = new HashSet<>();
        for (int i = 0; i < recipeCount; i++) {
            recipes.add(buf.readResourceLocation());
        }
        return new BanSyncPayload(items, recipes);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
