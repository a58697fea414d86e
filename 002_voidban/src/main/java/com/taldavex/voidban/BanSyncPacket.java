/*
 * Carries a set of banned item ids and a set of disabled recipe ids to the client, and on arrival
 * removes the matching recipes from the client's recipe managers. decode reads back exactly what
 * encode writes. handle queues the update, which copies both sets into the static client sets and
 * then calls applyToAllClientRecipeManagers. That method passes each distinct manager to
 * applyBans, which rebuilds byName and then byType by reflection. Two weak maps remember, per
 * manager, what applyBans last wrote and the map it came from, so each packet filters fresh rather
 * than on top of earlier bans.
 */
package com.taldavex.voidban;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class BanSyncPacket {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Hold the sets from the latest packet received; each packet replaces their contents.
     */
    public static final Set<ResourceLocation> clientBannedItems     = new HashSet<>();
    public static final Set<ResourceLocation> clientDisabledRecipes = new HashSet<>();

    /** Per client manager, the byName map last set here and the map it was filtered from. */
    private static final Map<RecipeManager, Map<?, ?>> lastFiltered = new WeakHashMap<>();
    /**
     * Weak keys, so these maps do not keep a discarded manager alive.
     */
    private static final Map<RecipeManager, Map<?, ?>> lastUnfiltered = new WeakHashMap<>();

    private final Set<ResourceLocation> bannedItems;
    private final Set<ResourceLocation> disabledRecipes;

    public BanSyncPacket(Set<ResourceLocation> bannedItems, Set<ResourceLocation> disabledRecipes) {
        // Copies, so later changes to the caller's sets do not alter what is encoded.
        this.bannedItems     = new HashSet<>(bannedItems);
        this.disabledRecipes = new HashSet<>(disabledRecipes);
    }

    public void encode(FriendlyByteBuf buf) {
        // Each set goes out as an int count followed by its ids, items first; decode must read in
        // this same order.
        buf.writeInt(bannedItems.size());
        for (ResourceLocation id : bannedItems) buf.m_130085_(id);
        buf.writeInt(disabledRecipes.size());
        for (ResourceLocation id : disabledRecipes) buf.m_130085_(id);
    }

    public static BanSyncPacket decode(FriendlyByteBuf buf) {
        int ic = buf.readInt();
        Set<ResourceLocation> items = new HashSet<>();
        // A count of zero or below runs no iterations and gives an empty set.
        for (int i = 0; i < ic; i++) items.add(buf.m_130281_());
        int rc = buf.readInt();
        Set<ResourceLocation> recipes = new HashSet<>();
        for (int i = 0; i < rc; i++) recipes.add(buf.m_130281_());
        return new BanSyncPacket(items, recipes);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // The work is queued rather than run here, and the packet is marked handled straight away,
        // before that work runs.
        ctx.enqueueWork(() -> {
            // Clearing first means ids the server no longer sends stop counting as banned.
            clientBannedItems.clear();
            clientBannedItems.addAll(bannedItems);
            clientDisabledRecipes.clear();
            clientDisabledRecipes.addAll(disabledRecipes);
            applyToAllClientRecipeManagers(bannedItems, disabledRecipes);
        });
        ctx.setPacketHandled(true);
    }

    public static void applyToAllClientRecipeManagers(Set<ResourceLocation> banned, Set<ResourceLocation> disabled) {
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener conn = mc.m_91403_();
        if (conn != null) {
            applyBans(conn.m_105141_(), banned, disabled, mc);
        }
        if (mc.f_91073_ != null) {
            RecipeManager levelRm = mc.f_91073_.m_7465_();
            // When the level uses the same manager as the connection, it is not filtered a second
            // time; with no connection, the level's manager is the only one filtered.
            if (conn == null || conn.m_105141_() != levelRm) {
                applyBans(levelRm, banned, disabled, mc);
            }
        }
    }

    /**
     * Replaces the manager's maps with filtered copies. A later packet filters again from the map
     * the manager held before, so fewer bans restore recipes.
     */
    public static void applyBans(RecipeManager recipeManager, Set<ResourceLocation> banned, Set<ResourceLocation> disabled, Minecraft mc) {
        if (recipeManager == null) return;
        // Names are tried in order and the first field declared under any of them is used.
        Field byNameField = findField(RecipeManager.class, "byName", "f_44007_");
        if (byNameField == null) { LOGGER.error("[VoidBan] Client: byName field not found!"); return; }

        try {
            byNameField.setAccessible(true);
            Map<?, ?> rawMap = (Map<?, ?>) byNameField.get(recipeManager);
            // A map set here is already filtered; recipes received since then are taken as they are.
            if (rawMap == lastFiltered.get(recipeManager)) rawMap = lastUnfiltered.get(recipeManager);
            Map<ResourceLocation, Recipe<?>> current = new HashMap<>();
            boolean usesHolder = false;
            for (Map.Entry<?, ?> entry : rawMap.entrySet()) {
                ResourceLocation key = (ResourceLocation) entry.getKey();
                Object val = entry.getValue();
                // Any value that is not a Recipe marks the map as holding wrappers, and the
                // rebuilt map then holds wrappers too.
                if (val instanceof Recipe<?> r) {
                    // 直接存放 Recipe 的格式
                    current.put(key, r);
                } else {
                    // RecipeHolder 格式
                    usesHolder = true;
                    try {
                        // A value whose value() call throws or gives no Recipe is left out of
                        // current, so it is absent from the rebuilt map.
                        Object r = val.getClass().getMethod("value").invoke(val);
                        if (r instanceof Recipe<?> recipe) current.put(key, recipe);
                    } catch (Exception ignored) {}
                }
            }

            Map<ResourceLocation, Recipe<?>> filtered = new HashMap<>(current);
            filtered.entrySet().removeIf(entry -> {
                try {
                    // A recipe is removed when its result's item id is banned; an exception while
                    // reading the result keeps it.
                    RegistryAccess access = mc.f_91073_ != null ? mc.f_91073_.m_9598_() : RegistryAccess.f_243945_;
                    ItemStack result = entry.getValue().m_8043_(access);
                    ResourceLocation outputId = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
                    return outputId != null && banned.contains(outputId);
                } catch (Exception e) { return false; }
            });
            // Disabled recipe ids are removed whatever their output.
            filtered.keySet().removeIf(disabled::contains);

            // 写回
            if (usesHolder) {
                // 创建新的 Map<ResourceLocation, RecipeHolder<?>>
                // 用反射构造 RecipeHolder
                Map<ResourceLocation, Object> holderMap = new HashMap<>();
                for (Map.Entry<ResourceLocation, Recipe<?>> e : filtered.entrySet()) {
                    try {
                        Class<?> hc = Class.forName("net.minecraft.world.item.crafting.RecipeHolder");
                        // The first public constructor receives the id and the recipe; if that
                        // fails the bare recipe is stored, so one map can mix wrapped and bare
                        // values.
                        holderMap.put(e.getKey(), hc.getConstructors()[0].newInstance(e.getKey(), e.getValue()));
                    } catch (Exception ex) {
                        // fallback: put the raw recipe
                        holderMap.put(e.getKey(), e.getValue());
                    }
                }
                byNameField.set(recipeManager, holderMap);
            } else {
                byNameField.set(recipeManager, filtered);
            }
            Map<?, ?> written = (Map<?, ?>) byNameField.get(recipeManager);
            // Next call compares byName with this object by identity to detect whether it has been
            // replaced since.
            lastFiltered.put(recipeManager, written);
            lastUnfiltered.put(recipeManager, rawMap);

            // byType
            Field byTypeField = findField(RecipeManager.class, "recipes", "byType", "f_44006_");
            if (byTypeField != null) {
                byTypeField.setAccessible(true);
                // Rebuilt from the values written to byName, holders or recipes, so both indexes
                // hold the same entries, grouped by recipe type.
                Map<RecipeType<?>, Map<ResourceLocation, Object>> newByType = new HashMap<>();
                for (Map.Entry<ResourceLocation, Recipe<?>> e : filtered.entrySet())
                    newByType.computeIfAbsent(e.getValue().m_6671_(), t -> new HashMap<>()).put(e.getKey(), written.get(e.getKey()));
                byTypeField.set(recipeManager, newByType);
            }
            // For example, 120 readable recipes with 5 removed by output and 2 by id logs 7;
            // values dropped as unreadable are not counted.
            LOGGER.info("[VoidBan] Client: removed {} recipe(s).", current.size() - filtered.size());
        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] Client: failed to apply recipe changes!", e);
        }
    }

    private static Field findField(Class<?> clazz, String... names) {
        // getDeclaredField looks only at fields declared on the class itself, not on its
        // superclasses.
        for (String name : names) try { return clazz.getDeclaredField(name); } catch (NoSuchFieldException ignored) {}
        return null;
    }
}
