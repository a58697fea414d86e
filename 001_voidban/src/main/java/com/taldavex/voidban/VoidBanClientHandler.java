/*
 * Filters the client's recipe managers using item bans and disabled-recipe ids sent by the server,
 * by replacing their byName and byType collections through reflection. handlePayload stores the
 * lists in the static sets and then, on the main thread, filters the connection's manager and, if
 * it is a different object, the level's manager. onRecipesUpdated runs the same filtering again
 * from the cached sets when new recipes arrive. Two weak maps remember, per manager, the last
 * filtered map and its source, so repeated filtering starts from the unfiltered recipes.
 */
package com.taldavex.voidban;

import com.google.common.collect.LinkedListMultimap;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

public class VoidBanClientHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Cached from server payload on the client side. */
    public static final Set<ResourceLocation> clientBannedItems = new HashSet<>();
    /**
     * Replaced wholesale on each payload, like clientBannedItems, and read again by
     * onRecipesUpdated.
     */
    public static final Set<ResourceLocation> clientDisabledRecipes = new HashSet<>();

    /**
     * Reflective handles that the getters below fill in on their first successful lookup and then
     * reuse.
     */
    private static Field cachedByNameField = null;
    private static Field cachedByTypeField = null;

    /** Per client manager, the byName map last set here and the recipes it was filtered from. */
    private static final Map<RecipeManager, Map<ResourceLocation, RecipeHolder<?>>> lastFiltered = new WeakHashMap<>();
    /**
     * Weak keys let a discarded manager drop out of both maps without being removed here.
     */
    private static final Map<RecipeManager, Map<ResourceLocation, RecipeHolder<?>>> lastUnfiltered = new WeakHashMap<>();

    /**
     * Called when BanSyncPayload arrives from server.
     * Stores the received lists and applies recipe filtering to all client recipe managers on the main thread.
     */
    public static void handlePayload(BanSyncPayload payload, IPayloadContext ctx) {
        // The stored sets and the recipe managers are changed inside the queued work rather than
        // directly in the handler.
        ctx.enqueueWork(() -> {
            clientBannedItems.clear();
            clientBannedItems.addAll(payload.bannedItems());
            clientDisabledRecipes.clear();
            clientDisabledRecipes.addAll(payload.disabledRecipes());

            // An empty payload still reaches this call, so the next filtering pass starts from the
            // stored unfiltered map and brings back recipes that were removed before.
            applyToAllClientRecipeManagers(payload.bannedItems(), payload.disabledRecipes());
        });
    }

    /**
     * Called when client receives recipes from server.
     * Re-applies the cached filters, if any.
     */
    public static void onRecipesUpdated(RecipesUpdatedEvent event) {
        // With nothing cached, new recipes are left as they arrive, which also covers updates that
        // come before any payload.
        if (clientBannedItems.isEmpty() && clientDisabledRecipes.isEmpty()) return;
        applyToAllClientRecipeManagers(clientBannedItems, clientDisabledRecipes);
    }

    /** Applies recipe filtering to all client-side recipe managers. */
    public static void applyToAllClientRecipeManagers(Set<ResourceLocation> banned, Set<ResourceLocation> disabled) {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener conn = mc.getConnection();
        if (conn != null) {
            applyBans(conn.getRecipeManager(), banned, disabled, mc);
        }
        if (mc.level != null) {
            RecipeManager levelRm = mc.level.getRecipeManager();
            // The level's manager is skipped when it is the same object as the connection's, so
            // one manager is not filtered twice in one call.
            if (conn == null || conn.getRecipeManager() != levelRm) {
                applyBans(levelRm, banned, disabled, mc);
            }
        }
    }

    /**
     * Rebuilds byName from the source recipes, minus those with a banned result, those with any
     * banned ingredient option and those whose id is disabled, then rebuilds byType from what is
     * left. For example, with banned = {minecraft:stick}, a recipe that makes sticks and one that
     * uses sticks are both dropped.
     */
    public static void applyBans(RecipeManager recipeManager, Set<ResourceLocation> banned, Set<ResourceLocation> disabled, Minecraft mc) {
        if (recipeManager == null) return;

        Field byNameField = getByNameField();
        Field byTypeField = getByTypeField();
        // Both fields are needed, so if either is missing the manager is left unchanged.
        if (byNameField == null) { LOGGER.error("[VoidBan] Client: byName field not found!"); return; }
        if (byTypeField == null) { LOGGER.error("[VoidBan] Client: byType field not found!"); return; }

        try {
            byNameField.setAccessible(true);
            byTypeField.setAccessible(true);

            @SuppressWarnings("unchecked")
            Map<ResourceLocation, RecipeHolder<?>> rawMap =
                    (Map<ResourceLocation, RecipeHolder<?>>) byNameField.get(recipeManager);
            // A map set here is already filtered, so filtering starts again from the recipes it was
            // made from; recipes received since then are taken as they are.
            if (rawMap == lastFiltered.get(recipeManager)) rawMap = lastUnfiltered.get(recipeManager);

            // Without a level, results are computed against empty registry access.
            RegistryAccess registries = mc.level != null ? mc.level.registryAccess() : RegistryAccess.EMPTY;

            // Filter by output
            Map<ResourceLocation, RecipeHolder<?>> filtered = new HashMap<>(rawMap);
            // A recipe whose result lookup throws is kept, not removed.
            filtered.entrySet().removeIf(entry -> {
                try {
                    ItemStack result = entry.getValue().value().getResultItem(registries);
                    ResourceLocation outputId = BuiltInRegistries.ITEM.getKey(result.getItem());
                    return outputId != null && banned.contains(outputId);
                } catch (Exception ex) { return false; }
            });

            // Filter by ingredient
            filtered.entrySet().removeIf(entry -> {
                try {
                    for (Ingredient ing : entry.getValue().value().getIngredients()) {
                        // One banned item among an ingredient's accepted items drops the whole
                        // recipe, so an ingredient accepting oak or birch planks removes it if
                        // either is banned.
                        for (ItemStack s : ing.getItems()) {
                            ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
                            if (id != null && banned.contains(id)) return true;
                        }
                    }
                } catch (Exception ex) { /* skip */ }
                return false;
            });

            // Disabled recipes
            filtered.keySet().removeIf(disabled::contains);

            // byName and both weak maps are set together, so the identity check above recognizes
            // this map on the next call and filters from rawMap.
            byNameField.set(recipeManager, filtered);
            lastFiltered.put(recipeManager, filtered);
            lastUnfiltered.put(recipeManager, rawMap);

            // byType is rebuilt from the filtered map so both views hold the same recipes; within
            // each type, the order follows the filtered map's iteration.
            LinkedListMultimap<RecipeType<?>, RecipeHolder<?>> newByType = LinkedListMultimap.create();
            for (RecipeHolder<?> holder : filtered.values()) {
                newByType.put(holder.value().getType(), holder);
            }
            byTypeField.set(recipeManager, newByType);

            LOGGER.info("[VoidBan] Client: filtered to {} recipe(s).", filtered.size());

        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] Client: failed to apply recipe changes!", e);
        }
    }

    /**
     * Caches the handle after the first lookup; a missing field logs and returns null, and because
     * the cache stays null the lookup is tried again on the next call.
     */
    private static Field getByNameField() {
        if (cachedByNameField != null) return cachedByNameField;
        try {
            Field f = RecipeManager.class.getDeclaredField("byName");
            f.setAccessible(true);
            cachedByNameField = f;
            return f;
        } catch (NoSuchFieldException e) {
            LOGGER.error("[VoidBan] Client: 'byName' field not found on RecipeManager!");
            return null;
        }
    }

    /**
     * Uses the same caching and retry behavior as getByNameField, for byType.
     */
    private static Field getByTypeField() {
        if (cachedByTypeField != null) return cachedByTypeField;
        try {
            Field f = RecipeManager.class.getDeclaredField("byType");
            f.setAccessible(true);
            cachedByTypeField = f;
            return f;
        } catch (NoSuchFieldException e) {
            LOGGER.error("[VoidBan] Client: 'byType' field not found on RecipeManager!");
            return null;
        }
    }
}
