/*
 * Keeps a server-wide set of banned item ids and a set of disabled recipe ids, each stored one id
 * per line in a text file in the config directory, and enforces them in two ways: it strips banned
 * items from player inventories, and it rewrites the server's recipe manager so affected recipes
 * disappear. The recipe work goes through reflection. A full copy of the recipe map is taken when
 * the server starts or when recipes reload for all players, and each filter pass rebuilds the live
 * map from that copy rather than from the already filtered map. Each change command saves its
 * file, refilters and pushes both sets to clients in a sync payload. currentServer and
 * originalRecipes are shared state that exists only between server start and server stop.
 */
package com.taldavex.voidban;

import com.google.common.collect.LinkedListMultimap;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(VoidBan.MODID)
public class VoidBan {

    public static final String MODID = "voidban";
    static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Item registry ids checked against recipe results, recipe ingredients and inventory stacks.
     * The constructor fills this set from the file, and saveBannedItems rewrites the file after
     * each ban or unban.
     */
    private final Set<ResourceLocation> bannedItems = new HashSet<>();
    private final Path bannedItemsFile;

    /**
     * Recipe ids removed by key, whatever the recipe contains. Ids loaded from the file are not
     * checked against existing recipes.
     */
    private final Set<ResourceLocation> disabledRecipes = new HashSet<>();
    private final Path disabledRecipesFile;

    /**
     * Unfiltered copy of the recipe manager's by-name map, and the source for every filter pass
     * and for the disablerecipe suggestions and existence check. Because setRecipes replaces the
     * live map, a copy taken later would already be filtered, and recipes removed for a ban could
     * then not come back after an unban.
     */
    private Map<ResourceLocation, RecipeHolder<?>> originalRecipes = null;
    private MinecraftServer currentServer = null;

    public static VoidBan INSTANCE;

    public VoidBan(IEventBus modEventBus, ModContainer modContainer) {
        INSTANCE = this;

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);

        NeoForge.EVENT_BUS.register(this);

        // The paths must be assigned before the load calls below, because those methods read these
        // final fields.
        this.bannedItemsFile = FMLPaths.CONFIGDIR.get().resolve("voidban_banned_items.txt");
        this.disabledRecipesFile = FMLPaths.CONFIGDIR.get().resolve("voidban_disabled_recipes.txt");

        loadBannedItems();
        loadDisabledRecipes();
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Payload version "1", registered as optional, so a connection does not require the other
        // side to know this channel.
        final PayloadRegistrar registrar = event.registrar("1").optional();
        // Server-to-client only: the server sends the ban and recipe sets, and the client handler
        // decides what to do with them.
        registrar.playToClient(
                BanSyncPayload.TYPE,
                BanSyncPayload.STREAM_CODEC,
                VoidBanClientHandler::handlePayload);
    }

    // ── Server events ────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Keeping the server lets later events and commands reach its recipe manager and registry
        // access.
        this.currentServer = event.getServer();
        RecipeManager rm = currentServer.getRecipeManager();
        Map<ResourceLocation, RecipeHolder<?>> current = snapshotRecipes(rm);
        LOGGER.info("[VoidBan] ServerStartedEvent: RecipeManager@{} has {} recipes.",
                Integer.toHexString(System.identityHashCode(rm)), current.size());
        // An empty map is never stored as the baseline, because filtering an empty copy would wipe
        // every recipe. In that case the snapshot is left to the datapack sync or to applyFilter's
        // retry.
        if (!current.isEmpty()) {
            originalRecipes = current;
            LOGGER.info("[VoidBan] Snapshot taken at ServerStartedEvent ({} recipes).", originalRecipes.size());
            applyFilterTo(rm);
        }
        // The sets are broadcast even when no snapshot could be taken, so clients still receive
        // the lists.
        PacketDistributor.sendToAllPlayers(new BanSyncPayload(bannedItems, disabledRecipes));
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Clearing both fields forces a fresh snapshot on the next server start, and makes
        // applyFilter and the debug command report that no server is running until then.
        this.currentServer = null;
        this.originalRecipes = null;
    }

    @SubscribeEvent
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // Syncs that arrive before ServerStartedEvent are ignored completely, and no payload is
        // sent for them.
        if (currentServer == null) return;
        RecipeManager rm = currentServer.getRecipeManager();
        Map<ResourceLocation, RecipeHolder<?>> snap = snapshotRecipes(rm);
        LOGGER.info("[VoidBan] OnDatapackSyncEvent: RecipeManager@{} has {} recipes. player={}",
                Integer.toHexString(System.identityHashCode(rm)), snap.size(),
                event.getPlayer() != null ? event.getPlayer().getName().getString() : "ALL");
        if (!snap.isEmpty()) {
            // Only a sync for every player (recipes reloaded) takes a fresh snapshot: at a join the
            // live recipes are already filtered. The filter is reapplied before the lists are sent.
            if (event.getPlayer() == null) originalRecipes = snap;
            applyFilterTo(rm);
        } else {
            LOGGER.warn("[VoidBan] OnDatapackSyncEvent: RecipeManager is EMPTY — cannot filter!");
        }
        // A sync aimed at one player, for example at a join, sends the lists only to that player.
        // A sync for everyone broadcasts them.
        if (event.getPlayer() != null) {
            PacketDistributor.sendToPlayer(event.getPlayer(), new BanSyncPayload(bannedItems, disabledRecipes));
        } else {
            PacketDistributor.sendToAllPlayers(new BanSyncPayload(bannedItems, disabledRecipes));
        }
    }

    // ── Recipe filtering ─────────────────────────────────────────────────────

    void applyFilter() {
        // Entry point used by the change commands. It refilters the live manager from the snapshot
        // and then broadcasts, so clients receive the new sets right after the file is saved.
        if (currentServer == null) {
            LOGGER.warn("[VoidBan] applyFilter: no server.");
            return;
        }
        if (originalRecipes == null || originalRecipes.isEmpty()) {
            // The fallback reads the live manager at this moment, so the copy it takes is whatever
            // that manager currently holds.
            LOGGER.warn("[VoidBan] applyFilter: originalRecipes is null/empty — trying to re-snapshot now.");
            originalRecipes = snapshotRecipes(currentServer.getRecipeManager());
            if (originalRecipes.isEmpty()) {
                LOGGER.error("[VoidBan] applyFilter: RecipeManager still empty. Cannot apply filter!");
                return;
            }
        }
        LOGGER.info("[VoidBan] applyFilter: snapshot has {} recipes, bannedItems={}, disabledRecipes={}",
                originalRecipes.size(), bannedItems, disabledRecipes);
        applyFilterTo(currentServer.getRecipeManager());
        PacketDistributor.sendToAllPlayers(new BanSyncPayload(bannedItems, disabledRecipes));
    }

    private void applyFilterTo(RecipeManager rm) {
        if (originalRecipes == null) return;
        // The filter works on a copy, so originalRecipes keeps every recipe and an unban or enable
        // can restore them on the next pass.
        Map<ResourceLocation, RecipeHolder<?>> filtered = new HashMap<>(originalRecipes);
        // The item pass needs currentServer for registryAccess inside recipeInvolvesBannedItem.
        // Without a server, only the id-based removal runs.
        if (currentServer != null) {
            filtered.entrySet().removeIf(e -> recipeInvolvesBannedItem(e.getValue().value()));
        }
        // The id pass runs after the item pass. A recipe matched by both is counted once in the
        // removed total, because it is already gone from the map.
        filtered.keySet().removeIf(disabledRecipes::contains);
        LOGGER.info("[VoidBan] applyFilterTo: {} -> {} recipes (removed {}).",
                originalRecipes.size(), filtered.size(), originalRecipes.size() - filtered.size());
        // Example: with 1200 recipes in the snapshot, 3 of them using a banned item and 1 disabled
        // id, the log shows 1200 -> 1196 and setRecipes installs 1196 holders.
        setRecipes(rm, filtered);
    }

    private boolean recipeInvolvesBannedItem(Recipe<?> recipe) {
        // The result key comes from the recipe's result stack, resolved with the server's registry
        // access.
        ResourceLocation out = BuiltInRegistries.ITEM.getKey(
                recipe.getResultItem(currentServer.registryAccess()).getItem());
        if (bannedItems.contains(out)) return true;
        for (Ingredient ing : recipe.getIngredients()) {
            // getItems lists every stack the ingredient accepts, and one banned match is enough.
            // For example, an ingredient that accepts any of several planks drops the whole recipe
            // if only one of those planks is banned.
            for (ItemStack s : ing.getItems()) {
                if (bannedItems.contains(BuiltInRegistries.ITEM.getKey(s.getItem()))) return true;
            }
        }
        return false;
    }

    /**
     * Snapshot by locating the field whose values are RecipeHolder instances.
     * Enumerates all fields and picks the one that actually contains RecipeHolders.
     */
    @SuppressWarnings("unchecked")
    Map<ResourceLocation, RecipeHolder<?>> snapshotRecipes(RecipeManager rm) {
        // The field is found by what it holds rather than by its name. Every failure path returns
        // a new empty map, which callers treat as "cannot filter".
        Field f = findByNameField(rm);
        if (f == null) {
            LOGGER.error("[VoidBan] snapshotRecipes: byName field not found!");
            return new HashMap<>();
        }
        try {
            f.setAccessible(true);
            Object raw = f.get(rm);
            LOGGER.info("[VoidBan] snapshotRecipes: byName field='{}', raw type={}, raw size={}",
                    f.getName(), raw != null ? raw.getClass().getSimpleName() : "null",
                    raw instanceof Map ? ((Map<?,?>)raw).size() : -1);
            if (!(raw instanceof Map)) return new HashMap<>();
            // The result is a new HashMap, so later writes through setRecipes never change a
            // snapshot already taken.
            return new HashMap<>((Map<ResourceLocation, RecipeHolder<?>>) raw);
        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] snapshotRecipes: access denied", e);
            return new HashMap<>();
        }
    }

    /**
     * Replaces the by-name map and then rebuilds the by-type index from the same holders, so
     * lookups by id and by type agree. If the by-name write fails, the method returns before the
     * by-type step. If the byType field is missing, only the by-name map changes.
     */
    private void setRecipes(RecipeManager rm, Map<ResourceLocation, RecipeHolder<?>> recipes) {
        Field byName = findByNameField(rm);
        if (byName == null) {
            LOGGER.error("[VoidBan] setRecipes: byName not found!");
            return;
        }
        try {
            byName.setAccessible(true);
            byName.set(rm, new HashMap<>(recipes));
            LOGGER.info("[VoidBan] setRecipes: byName set to {} entries.", recipes.size());
        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] setRecipes: cannot set byName", e);
            return;
        }
        // Rebuild byType using the known field name "byType"
        Field byType = findByTypeField(rm);
        if (byType == null) {
            LOGGER.warn("[VoidBan] setRecipes: byType not found.");
            return;
        }
        try {
            byType.setAccessible(true);
            // Holders are grouped by their recipe type. Insertion order follows HashMap iteration,
            // so the order within a type is not the data-pack order.
            LinkedListMultimap<RecipeType<?>, RecipeHolder<?>> newByType = LinkedListMultimap.create();
            for (RecipeHolder<?> holder : recipes.values()) {
                newByType.put(holder.value().getType(), holder);
            }
            byType.set(rm, newByType);
            LOGGER.info("[VoidBan] setRecipes: byType rebuilt with {} entries.", newByType.size());
        } catch (IllegalAccessException e) {
            LOGGER.warn("[VoidBan] setRecipes: cannot set byType", e);
        }
    }

    /**
     * Robustly find the byName field by value content: a Map whose first value is a RecipeHolder.
     */
    private Field findByNameField(RecipeManager rm) {
        // Examines only fields whose declared type is Map or a subtype. The first one whose first
        // value is a RecipeHolder wins. An empty map cannot be recognised, so on an empty manager
        // this finds nothing and returns null.
        for (Field f : RecipeManager.class.getDeclaredFields()) {
            if (!Map.class.isAssignableFrom(f.getType())) continue;
            try {
                f.setAccessible(true);
                Object val = f.get(rm);
                if (!(val instanceof Map<?, ?> map)) continue;
                if (!map.isEmpty() && map.values().iterator().next() instanceof RecipeHolder) {
                    LOGGER.debug("[VoidBan] findByNameField -> '{}'", f.getName());
                    return f;
                }
            } catch (Exception ignored) {}
        }
        // Diagnostic only: logs the name and size of each Map field so a failed match can be
        // examined in the log. The method still returns null.
        LOGGER.warn("[VoidBan] findByNameField: could not identify by value type. Dumping all Map fields:");
        for (Field f : RecipeManager.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType())) {
                try { f.setAccessible(true); Object val = f.get(rm);
                    LOGGER.warn("[VoidBan]   field='{}' val={}", f.getName(),
                            val instanceof Map ? "Map size=" + ((Map<?,?>)val).size() : val);
                } catch (Exception e) {
                    LOGGER.warn("[VoidBan]   field='{}' ERROR: {}", f.getName(), e.getMessage());
                }
            }
        }
        return null;
    }

    /** Looks up the RecipeManager field named "byType". */
    private Field findByTypeField(RecipeManager rm) {
        try {
            // This lookup is by name, unlike the by-name map. If no field named byType exists at
            // runtime, the method returns null and setRecipes leaves the by-type index alone.
            Field f = RecipeManager.class.getDeclaredField("byType");
            f.setAccessible(true);
            LOGGER.debug("[VoidBan] findByTypeField -> 'byType'");
            return f;
        } catch (NoSuchFieldException e) {
            LOGGER.error("[VoidBan] findByTypeField: 'byType' field not found in RecipeManager!");
            return null;
        }
    }

    // ── Player events ────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs on the server side only, once per player per tick. It scans the whole inventory
        // each tick, so banned items are taken away about as soon as they arrive.
        if (!event.getEntity().level().isClientSide()) removeBannedItemsFromInventory(event.getEntity());
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        removeBannedItemsFromInventory(event.getEntity());
        // Only server players can receive the payload. The inventory sweep above runs for every
        // player, whatever its type.
        if (event.getEntity() instanceof ServerPlayer sp) {
            PacketDistributor.sendToPlayer(sp, new BanSyncPayload(bannedItems, disabledRecipes));
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        removeBannedItemsFromInventory(event.getEntity());
    }

    /**
     * The first pass clears whole stacks from every inventory slot. The second pass looks into
     * items whose class name contains "backpack" in any letter case and pulls banned stacks out
     * through their item-handler capability. A backpack that is itself banned is already gone
     * before the second pass. Only first-pass removals set the flag, so emptying a backpack sends
     * no message.
     */
    private void removeBannedItemsFromInventory(Player player) {
        boolean removed = false;
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (id != null && bannedItems.contains(id)) {
                    inventory.setItem(i, ItemStack.EMPTY);
                    removed = true;
                }
            }
        }
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && stack.getItem().getClass().getName().toLowerCase().contains("backpack")) {
                IItemHandler handler = stack.getCapability(Capabilities.ItemHandler.ITEM);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack s = handler.getStackInSlot(slot);
                        if (!s.isEmpty()) {
                            ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
                            // The extraction is not simulated, so the slot's stack is taken out
                            // and discarded, not moved anywhere else.
                            if (id != null && bannedItems.contains(id)) handler.extractItem(slot, s.getCount(), false);
                        }
                    }
                }
            }
        }
        if (removed) player.sendSystemMessage(Component.literal("Banned items have been removed from your inventory!"));
    }

    // ── Config ───────────────────────────────────────────────────────────────

    private void loadBannedItems() {
        // The set is cleared first so a repeated load replaces the entries instead of adding to
        // them. A missing file leaves the set empty.
        bannedItems.clear();
        if (!Files.exists(bannedItemsFile)) return;
        try {
            for (String line : Files.readAllLines(bannedItemsFile)) {
                // Each line is trimmed, a line that does not parse as an id is skipped, and
                // duplicate ids collapse in the set.
                ResourceLocation id = ResourceLocation.tryParse(line.trim());
                if (id != null) bannedItems.add(id);
            }
            LOGGER.info("[VoidBan] Loaded {} banned items.", bannedItems.size());
        } catch (IOException e) { LOGGER.error("[VoidBan] Failed to load banned items!", e); }
    }

    private void saveBannedItems() {
        try {
            // Writes one id per line, replacing the file's contents. The order follows HashSet
            // iteration, so it is not sorted.
            Files.write(bannedItemsFile, bannedItems.stream().map(ResourceLocation::toString).collect(Collectors.toList()));
        } catch (IOException e) { LOGGER.error("[VoidBan] Failed to save banned items!", e); }
    }

    private void loadDisabledRecipes() {
        disabledRecipes.clear();
        if (!Files.exists(disabledRecipesFile)) return;
        try {
            for (String line : Files.readAllLines(disabledRecipesFile)) {
                ResourceLocation id = ResourceLocation.tryParse(line.trim());
                if (id != null) disabledRecipes.add(id);
            }
            LOGGER.info("[VoidBan] Loaded {} disabled recipes.", disabledRecipes.size());
        } catch (IOException e) { LOGGER.error("[VoidBan] Failed to load disabled recipes!", e); }
    }

    private void saveDisabledRecipes() {
        try {
            Files.write(disabledRecipesFile, disabledRecipes.stream().map(ResourceLocation::toString).collect(Collectors.toList()));
        } catch (IOException e) { LOGGER.error("[VoidBan] Failed to save disabled recipes!", e); }
    }

    // ── Commands ─────────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The build context lets ResourceArgument check item ids against the item registry while
        // the command is parsed.
        CommandBuildContext buildCtx = event.getBuildContext();

        // Permission level 2 is required for the commands that change state. The list commands use
        // level 0.
        event.getDispatcher().register(
            Commands.literal("banitem").requires(src -> src.hasPermission(2))
                .then(Commands.argument("item_id", ResourceArgument.resource(buildCtx, Registries.ITEM))
                    .executes(this::banItemCommand)));

        event.getDispatcher().register(
            Commands.literal("unbanitem").requires(src -> src.hasPermission(2))
                .then(Commands.argument("item_id", ResourceArgument.resource(buildCtx, Registries.ITEM))
                    .executes(this::unbanItemCommand)));

        event.getDispatcher().register(
            Commands.literal("listbanneditems").requires(src -> src.hasPermission(0))
                .executes(this::listBannedItemsCommand));

        // Any well-formed id parses here, and disableRecipeCommand checks that it exists.
        // Suggestions are snapshot ids that are not yet disabled and start with the text typed so
        // far. With no snapshot, none are offered.
        event.getDispatcher().register(
            Commands.literal("disablerecipe").requires(src -> src.hasPermission(2))
                .then(Commands.argument("recipe_id", ResourceLocationArgument.id())
                    .suggests((ctx, builder) -> {
                        if (originalRecipes != null)
                            originalRecipes.keySet().stream()
                                .filter(id -> !disabledRecipes.contains(id))
                                .map(Object::toString)
                                .filter(s -> s.startsWith(builder.getRemaining()))
                                .forEach(builder::suggest);
                        return builder.buildFuture();
                    })
                    .executes(this::disableRecipeCommand)));

        event.getDispatcher().register(
            Commands.literal("enablerecipe").requires(src -> src.hasPermission(2))
                .then(Commands.argument("recipe_id", ResourceLocationArgument.id())
                    .suggests((ctx, builder) -> {
                        // Only ids that are currently disabled are offered, again matched by
                        // prefix.
                        disabledRecipes.stream()
                            .map(Object::toString)
                            .filter(s -> s.startsWith(builder.getRemaining()))
                            .forEach(builder::suggest);
                        return builder.buildFuture();
                    })
                    .executes(this::enableRecipeCommand)));

        event.getDispatcher().register(
            Commands.literal("listdisabledrecipes").requires(src -> src.hasPermission(0))
                .executes(this::listDisabledRecipesCommand));

        event.getDispatcher().register(
            Commands.literal("voidbandebug").requires(src -> src.hasPermission(2))
                .executes(this::debugCommand));
    }

    /**
     * The order is add, then save, then applyFilter, which also broadcasts. Banning an id that is
     * already banned still succeeds, rewrites the file and refilters.
     */
    private int banItemCommand(CommandContext<CommandSourceStack> ctx) {
        try {
            Holder.Reference<Item> holder = ResourceArgument.getResource(ctx, "item_id", Registries.ITEM);
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
            bannedItems.add(id);
            saveBannedItems();
            applyFilter();
            ctx.getSource().sendSuccess(() -> Component.literal("Banned item '" + id + "'."), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().sendFailure(Component.literal("Invalid item ID."));
            return 0;
        }
    }

    private int unbanItemCommand(CommandContext<CommandSourceStack> ctx) {
        try {
            Holder.Reference<Item> holder = ResourceArgument.getResource(ctx, "item_id", Registries.ITEM);
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
            // remove returns false when the id is not in the set. The command then fails without
            // touching the file or the recipes.
            if (!bannedItems.remove(id)) {
                ctx.getSource().sendFailure(Component.literal("'" + id + "' is not banned."));
                return 0;
            }
            saveBannedItems();
            applyFilter();
            ctx.getSource().sendSuccess(() -> Component.literal("Unbanned item '" + id + "'."), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().sendFailure(Component.literal("Invalid item ID."));
            return 0;
        }
    }

    private int listBannedItemsCommand(CommandContext<CommandSourceStack> ctx) {
        if (bannedItems.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("No items are currently banned."), false);
        } else {
            // Example: with ids b:y and a:x banned, the message reads "Banned items (2):" and then
            // " - a:x" and " - b:y" on separate lines, sorted.
            String list = bannedItems.stream().map(ResourceLocation::toString).sorted()
                .collect(Collectors.joining("\n - ", "Banned items (" + bannedItems.size() + "):\n - ", ""));
            ctx.getSource().sendSuccess(() -> Component.literal(list), false);
        }
        return 1;
    }

    private int disableRecipeCommand(CommandContext<CommandSourceStack> ctx) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "recipe_id");
        // The existence check runs only when a snapshot exists. Without one, any id is accepted.
        // Example: "oak_boat" that does not exist lists up to five sorted ids whose path or full
        // id contains "oak_boat".
        if (originalRecipes != null && !originalRecipes.containsKey(id)) {
            String similar = originalRecipes.keySet().stream()
                .filter(k -> k.getPath().contains(id.getPath()) || k.toString().contains(id.getPath()))
                .map(ResourceLocation::toString).sorted().limit(5)
                .collect(Collectors.joining(", "));
            ctx.getSource().sendFailure(Component.literal(
                "Recipe '" + id + "' does not exist. Similar: [" + similar + "]"));
            return 0;
        }
        // add returns false for an id already in the set, and that is reported as already
        // disabled.
        if (!disabledRecipes.add(id)) {
            ctx.getSource().sendFailure(Component.literal("Recipe '" + id + "' is already disabled."));
            return 0;
        }
        saveDisabledRecipes();
        applyFilter();
        ctx.getSource().sendSuccess(() -> Component.literal("Disabled recipe '" + id + "'."), true);
        return 1;
    }

    private int enableRecipeCommand(CommandContext<CommandSourceStack> ctx) {
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "recipe_id");
        // Only ids in the set can be enabled. Otherwise nothing is saved and no refilter happens.
        if (!disabledRecipes.remove(id)) {
            ctx.getSource().sendFailure(Component.literal("Recipe '" + id + "' is not disabled."));
            return 0;
        }
        saveDisabledRecipes();
        applyFilter();
        ctx.getSource().sendSuccess(() -> Component.literal("Enabled recipe '" + id + "'."), true);
        return 1;
    }

    private int listDisabledRecipesCommand(CommandContext<CommandSourceStack> ctx) {
        if (disabledRecipes.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("No recipes are currently disabled."), false);
        } else {
            String list = disabledRecipes.stream().map(ResourceLocation::toString).sorted()
                .collect(Collectors.joining("\n - ", "Disabled recipes (" + disabledRecipes.size() + "):\n - ", ""));
            ctx.getSource().sendSuccess(() -> Component.literal(list), false);
        }
        return 1;
    }

    /**
     * Compares a fresh read of the live manager with the stored snapshot. The difference in their
     * counts is what the filter removed. The five sample keys come in HashMap order, so they are
     * arbitrary.
     */
    private int debugCommand(CommandContext<CommandSourceStack> ctx) {
        if (currentServer == null) {
            ctx.getSource().sendFailure(Component.literal("[VoidBan] No server."));
            return 0;
        }
        RecipeManager rm = currentServer.getRecipeManager();
        Map<ResourceLocation, RecipeHolder<?>> live = snapshotRecipes(rm);
        String boatKeysInOriginal = originalRecipes == null ? "n/a" :
            originalRecipes.keySet().stream().filter(k -> k.toString().contains("boat"))
                .map(ResourceLocation::toString).sorted().collect(Collectors.joining(", "));
        String boatKeysInLive = live.keySet().stream().filter(k -> k.toString().contains("boat"))
            .map(ResourceLocation::toString).sorted().collect(Collectors.joining(", "));
        String sampleKeys = originalRecipes == null ? "n/a" :
            originalRecipes.keySet().stream().limit(5).map(ResourceLocation::toString).collect(Collectors.joining(", "));
        String msg = "[VoidBan] Debug:\n"
            + " originalRecipes=" + (originalRecipes == null ? "null" : originalRecipes.size()) + "\n"
            + " live RecipeManager=" + live.size() + "\n"
            + " bannedItems=" + bannedItems + "\n"
            + " disabledRecipes=" + disabledRecipes + "\n"
            + " boat keys in original=[" + boatKeysInOriginal + "]\n"
            + " boat keys in live=[" + boatKeysInLive + "]\n"
            + " sample keys=[" + sampleKeys + "]";
        ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
        LOGGER.info(msg);
        return 1;
    }

    // ── Client events ────────────────────────────────────────────────────────

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Subscribes on the mod bus on the client only. Its single handler just logs.
         */
        @SubscribeEvent
        public static void onClientSetup(final FMLClientSetupEvent event) {
            LOGGER.info("[VoidBan] Client setup.");
        }
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientGameEvents {
        /**
         * Registered on the game bus on the client only. The recipe-update event is passed to the
         * client handler, which can act on the synced sets.
         */
        @SubscribeEvent
        public static void onRecipesUpdated(RecipesUpdatedEvent event) {
            VoidBanClientHandler.onRecipesUpdated(event);
        }
    }
}
