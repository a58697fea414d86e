/*
 * Keeps a server-wide list of banned item ids and a list of disabled recipe ids, each stored one
 * per line in its own config text file, and enforces both. On server start, on a datapack reload,
 * and after any command that changes a list, the recipe manager's private maps are rewritten by
 * reflection from a snapshot of the unfiltered recipes, and both lists are then sent to clients.
 * Banned items are also deleted from player inventories, and from inside backpack-like items, on
 * player ticks, on login and on dimension change. Commands edit a list, save its file and then
 * reapply. Recipe suggestions and the recipe existence check only work once a snapshot has been
 * taken.
 */
package com.taldavex.voidban;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod("voidban")
public class VoidBan {

    public static final String MODID = "voidban";
    private static final Logger  LOGGER = LogUtils.getLogger();

    /**
     * Holds the item ids to remove. A banned item removes every recipe that outputs it or lists it
     * in any ingredient. The set is loaded from bannedItemsFile at construction, and the whole
     * file is rewritten after each ban or unban.
     */
    private final Set<ResourceLocation> bannedItems = new HashSet<>();
    private final Path bannedItemsFile;

    /**
     * Holds recipe ids that are removed by key alone. An id here need not match any loaded recipe;
     * for example, it may have been disabled before the first snapshot existed.
     */
    private final Set<ResourceLocation> disabledRecipes = new HashSet<>();
    private final Path disabledRecipesFile;

    /**
     * Holds the unfiltered id-to-recipe map read from the recipe manager. Null means the next
     * apply must take a new snapshot. The disablerecipe command also reads it for its suggestions
     * and its existence check.
     */
    private Map<ResourceLocation, Recipe<?>> originalRecipes = null;
    /**
     * Set when the server starts. Until then applyAllRecipeChanges returns at once, so commands
     * and loads only change the sets and files.
     */
    private MinecraftServer currentServer = null;

    /**
     * Both paths must be resolved before the two load calls, which read them. Loading here fills
     * the sets before any server event, so the first apply already uses the saved lists.
     */
    public VoidBan() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        VoidBanNetwork.register();
        MinecraftForge.EVENT_BUS.register(this);
        bannedItemsFile    = FMLPaths.CONFIGDIR.get().resolve("voidban_banned_items.txt");
        disabledRecipesFile = FMLPaths.CONFIGDIR.get().resolve("voidban_disabled_recipes.txt");
        loadBannedItems();
        loadDisabledRecipes();
    }

    private void commonSetup(final FMLCommonSetupEvent event) {}

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        currentServer = event.getServer();
        // Each server, as a new world, has its own recipes, so its snapshot is taken afresh.
        originalRecipes = null;
        applyAllRecipeChanges();
    }

    @SubscribeEvent
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // A sync for every player follows a reload: the fresh recipes are snapshot and filtered
        // before they are sent. A join's sync leaves the snapshot as it is.
        if (event.getPlayer() != null) return;
        originalRecipes = null;
        applyAllRecipeChanges();
    }

    // filter out any recipe involving a banned item or that is disabled
    private void applyAllRecipeChanges() {
        if (currentServer == null) return;

        // The private maps of this recipe manager are what getAllRecipes reads and setRecipes
        // replaces.
        RecipeManager recipeManager = currentServer.m_129894_();

        // snapshot the original recipes once per server start or reload
        if (originalRecipes == null) {
            // The snapshot is kept until the server's recipes are replaced, so every later apply
            // filters from the full original set. That is what lets unban and enable bring recipes
            // back; filtering the live map would lose them for good.
            originalRecipes = getAllRecipes(recipeManager);
        }

        // Filter out banned items and disabled recipes
        Map<ResourceLocation, Recipe<?>> filtered = new HashMap<>(originalRecipes);
        // Bans are tested against each recipe value, and disabled ids against each key. A recipe
        // dropped by either test stays in originalRecipes, so lifting the ban or disable and
        // reapplying restores it. Example: 1000 originals, 12 that touch a banned item and 3
        // disabled ids, one of them already among the 12, give 14 removed.
        filtered.entrySet().removeIf(e -> recipeInvolvesBannedItem(e.getValue()));
        filtered.keySet().removeIf(disabledRecipes::contains);

        setRecipes(recipeManager, filtered);
        // The last figure is originalRecipes.size() minus filtered.size(). With the numbers above,
        // that is 1000 - 986 = 14.
        LOGGER.info("[VoidBan] Applied. {} item ban(s), {} disabled recipe(s), {} recipe(s) removed total.",
                bannedItems.size(), disabledRecipes.size(), originalRecipes.size() - filtered.size());

        // Sync to clients
        VoidBanNetwork.syncToAll(bannedItems, disabledRecipes);
    }

    /**
     * Tests the recipe's result item first, then every stack listed by each ingredient, and
     * returns true on the first banned id. With minecraft:stick banned, any recipe that takes
     * sticks is dropped even when its output is allowed. An ingredient that accepts several items
     * drops the recipe if any one of them is banned. The result is read with the current server's
     * registry access, which the caller's null guard makes available.
     */
    private boolean recipeInvolvesBannedItem(Recipe<?> recipe) {
        ResourceLocation out = BuiltInRegistries.f_257033_.m_7981_(recipe.m_8043_(currentServer.m_206579_()).m_41720_());
        if (bannedItems.contains(out)) return true;

        for (Ingredient ing : recipe.m_7527_()) {
            for (ItemStack stack : ing.m_43908_()) {
                if (bannedItems.contains(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()))) {
                    return true;
                }
            }
        }
        return false;
    }

    // finds the id -> recipe map field of the recipe manager
    private Field findByNameField(RecipeManager recipeManager) {
        // Walks RecipeManager's declared fields in order and returns the first Map field whose
        // current value is non-empty and whose first value is a Recipe. An empty map cannot be
        // classified this way, so when the recipe maps are empty this returns null. Fields that
        // throw while being read are skipped.
        for (Field f : RecipeManager.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(recipeManager);
                    if (val instanceof Map<?, ?> map && !map.isEmpty()) {
                        Object firstValue = map.values().iterator().next();
                        if (firstValue instanceof Recipe) {
                            LOGGER.info("[VoidBan] Found byName field: {}", f.getName());
                            return f;
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        LOGGER.error("[VoidBan] Could not find byName field by type inspection!");
        return null;
    }

    // finds recipe type map field for recipe manager
    private Field findByTypeField(RecipeManager recipeManager) {
        // Does the same scan as findByNameField, but accepts the first non-empty Map field whose
        // first value is itself a Map, the nested per-type shape. A map whose values are recipes
        // fails this test, so the two scans cannot pick the same field.
        for (Field f : RecipeManager.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(recipeManager);
                    if (val instanceof Map<?, ?> map && !map.isEmpty()) {
                        Object firstValue = map.values().iterator().next();
                        if (firstValue instanceof Map) {
                            LOGGER.info("[VoidBan] Found byType field: {}", f.getName());
                            return f;
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        LOGGER.warn("[VoidBan] Could not find byType field by type inspection.");
        return null;
    }

    // reads all recipes currently held by the recipe manager
    private Map<ResourceLocation, Recipe<?>> getAllRecipes(RecipeManager recipeManager) {
        Field f = findByNameField(recipeManager);
        // If no field is found, the snapshot becomes an empty map. It stays that way until the
        // next server start or reload clears originalRecipes.
        if (f == null) return new HashMap<>();

        try {
            f.setAccessible(true);
            Map<?, ?> raw = (Map<?, ?>) f.get(recipeManager);
            Map<ResourceLocation, Recipe<?>> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : raw.entrySet()) {
                // Each key is cast to ResourceLocation, and the value is kept only when it is a
                // Recipe or unwraps to one.
                ResourceLocation key = (ResourceLocation) entry.getKey();
                Object val = entry.getValue();
                if (val instanceof Recipe<?> recipe) {
                    result.put(key, recipe);
                } else {
                    // fallback for values wrapping the recipe in a holder
                    try {
                        // Wrapped values are unwrapped by calling a public no-argument value()
                        // method. If that fails, the entry is logged and skipped, and the
                        // remaining entries are still read.
                        Object unwrapped = val.getClass().getMethod("value").invoke(val);
                        if (unwrapped instanceof Recipe<?> r) result.put(key, r);
                    } catch (Exception ex) {
                        LOGGER.warn("[VoidBan] Could not unwrap recipe value for {}: {}", key, ex.getMessage());
                    }
                }
            }
            return result;
        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] Cannot read byName", e);
            return new HashMap<>();
        }
    }

    // replaces the recipe maps in the recipe manager
    private void setRecipes(RecipeManager recipeManager, Map<ResourceLocation, Recipe<?>> recipes) {
        // byName: key -> Recipe or key -> RecipeHolder
        Field byName = findByNameField(recipeManager);
        // With no byName field found, neither map is touched, and the manager keeps whatever it
        // held.
        if (byName == null) {
            LOGGER.error("[VoidBan] byName field not found!");
            return;
        }

        try {
            byName.setAccessible(true);
            Map<?, ?> current = (Map<?, ?>) byName.get(recipeManager);

            // The value format is taken from what the manager currently holds. An empty map, or
            // one whose first value is a Recipe, gets plain recipes written back.
            boolean usesHolder = !current.isEmpty() && !(current.values().iterator().next() instanceof Recipe);
            if (usesHolder) {
                // Each recipe is wrapped by the holder class's first public constructor, given the
                // id and the recipe. Any entry whose wrap throws is logged and left out, so byName
                // can end up with fewer entries than the filtered map.
                Map<ResourceLocation, Object> holderMap = new HashMap<>();
                for (Map.Entry<ResourceLocation, Recipe<?>> e : recipes.entrySet()) {
                    try {
                        // new RecipeHolder(ResourceLocation, Recipe)
                        Class<?> holderClass = Class.forName("net.minecraft.world.item.crafting.RecipeHolder");
                        Object holder = holderClass.getConstructors()[0].newInstance(e.getKey(), e.getValue());
                        holderMap.put(e.getKey(), holder);
                    } catch (Exception ex) {
                        LOGGER.error("[VoidBan] Failed to wrap RecipeHolder for {}: {}", e.getKey(), ex.getMessage());
                    }
                }
                byName.set(recipeManager, holderMap);
            } else {
                // A new HashMap copy of the filtered recipes replaces the old byName map.
                byName.set(recipeManager, new HashMap<>(recipes));
            }
        } catch (IllegalAccessException e) {
            LOGGER.error("[VoidBan] Cannot set byName", e);
            // Returning here leaves byType as it was whenever byName could not be written.
            return;
        }

        // byType: like RecipeType -> key -> Recipe
        Field byType = findByTypeField(recipeManager);
        if (byType == null) {
            // In this case only byName has been replaced, and the per-type map still holds the
            // unfiltered entries.
            LOGGER.warn("[VoidBan] byType field not found, recipe book may desync.");
            return;
        }
        try {
            byType.setAccessible(true);
            // This is rebuilt from the values written to byName, holders or recipes, grouped by
            // their recipe's type, so it only ever holds what byName holds. byName is already
            // replaced when this step is reached, even if it fails.
            Map<?, ?> written = (Map<?, ?>) byName.get(recipeManager);
            // Each type key comes from the filtered recipe that shares the entry's id, and the
            // stored value is whatever byName received. Example: two crafting entries and one
            // smelting entry give two inner maps, of sizes 2 and 1.
            Map<RecipeType<?>, Map<ResourceLocation, Object>> newByType = new HashMap<>();
            for (Map.Entry<?, ?> e : written.entrySet()) {
                newByType.computeIfAbsent(recipes.get(e.getKey()).m_6671_(), t -> new HashMap<>())
                        .put((ResourceLocation) e.getKey(), e.getValue());
            }
            byType.set(recipeManager, newByType);
        } catch (IllegalAccessException e) {
            LOGGER.warn("[VoidBan] Cannot set byType", e);
        }
    }

    // finds field with name fallback
    private static Field findField(Class<?> clazz, String... names) {
        // Tries each name in the given order and returns the first declared field found. Returns
        // null if none of the names exist.
        for (String name : names) {
            try { return clazz.getDeclaredField(name); } catch (NoSuchFieldException ignored) {}
        }
        return null;
    }

    // items removal from player inventories

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Proceeds only in the END phase and only when the level flag checked first is false, so a
        // qualifying tick scans the inventory once.
        if (event.player.m_9236_().f_46443_ || event.phase != TickEvent.Phase.END) return;
        removeBannedItemsFromInventory(event.player);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Cleanup runs for every player entity, but the sync is sent only when the entity is a
        // ServerPlayer.
        removeBannedItemsFromInventory(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer sp) {
            VoidBanNetwork.syncToPlayer(sp, bannedItems, disabledRecipes);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Repeats the inventory cleanup after each dimension change.
        removeBannedItemsFromInventory(event.getEntity());
    }

    private void removeBannedItemsFromInventory(Player player) {
        boolean removed = false;
        // Covers every slot index the inventory container reports. Each banned stack is replaced
        // by the empty stack, and ids that resolve to null are ignored.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (id != null && bannedItems.contains(id)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                removed = true;
            }
        }

        // also clear banned items out of backpack-like items exposing an item handler
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            // Matches any item whose Java class name, lowercased, contains "backpack"; other items
            // with an item handler are never opened. In a match, each handler slot holding a
            // banned item has its whole count extracted for real, not simulated.
            if (stack.m_41720_().getClass().getName().toLowerCase().contains("backpack")) {
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack slotStack = handler.getStackInSlot(slot);
                        if (!slotStack.m_41619_()) {
                            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(slotStack.m_41720_());
                            if (id != null && bannedItems.contains(id)) {
                                handler.extractItem(slot, slotStack.m_41613_(), false);
                            }
                        }
                    }
                });
            }
        }

        // Only replacements in the inventory container set removed, so items cleared from inside
        // backpacks send no message.
        if (removed) {
            player.m_213846_(Component.m_237113_("Banned items have been removed from your inventory!"));
        }
    }

    // file i/o
    private void loadBannedItems() {
        // Clearing first means a missing file yields an empty list. Each line is trimmed and
        // parsed; lines that parse to null are skipped, and repeated ids collapse in the set.
        // Every line is read before the loop starts, so a read error leaves the set empty.
        bannedItems.clear();
        if (!Files.exists(bannedItemsFile)) return;
        try {
            for (String line : Files.readAllLines(bannedItemsFile)) {
                ResourceLocation id = ResourceLocation.m_135820_(line.trim());
                if (id != null) bannedItems.add(id);
            }
            LOGGER.info("[VoidBan] Loaded {} banned items.", bannedItems.size());
        } catch (IOException e) {
            LOGGER.error("[VoidBan] Failed to load banned items!", e);
        }
    }

    private void saveBannedItems() {
        try {
            // Rewrites the whole file, one id per line, in the set's unordered iteration order. If
            // the write fails, it is only logged, and the in-memory change still applies until the
            // next load.
            Files.write(bannedItemsFile, bannedItems.stream().map(ResourceLocation::toString).collect(Collectors.toList()));
        } catch (IOException e) {
            LOGGER.error("[VoidBan] Failed to save banned items!", e);
        }
    }

    /**
     * Follows the same rules as loadBannedItems, but for disabledRecipesFile.
     */
    private void loadDisabledRecipes() {
        disabledRecipes.clear();
        if (!Files.exists(disabledRecipesFile)) return;
        try {
            for (String line : Files.readAllLines(disabledRecipesFile)) {
                ResourceLocation id = ResourceLocation.m_135820_(line.trim());
                if (id != null) disabledRecipes.add(id);
            }
            LOGGER.info("[VoidBan] Loaded {} disabled recipes.", disabledRecipes.size());
        } catch (IOException e) {
            LOGGER.error("[VoidBan] Failed to load disabled recipes!", e);
        }
    }

    private void saveDisabledRecipes() {
        try {
            // Rewrites the whole file in the same way as saveBannedItems, and a failure is only
            // logged.
            Files.write(disabledRecipesFile, disabledRecipes.stream().map(ResourceLocation::toString).collect(Collectors.toList()));
        } catch (IOException e) {
            LOGGER.error("[VoidBan] Failed to save disabled recipes!", e);
        }
    }

    // ── Commands ─────────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Item arguments are resolved against the item registry through buildCtx, so an unknown
        // item id fails before any handler runs. Recipe arguments are plain resource locations,
        // and their handlers check them.
        CommandBuildContext buildCtx = event.getBuildContext();

        // banitem <item>
        event.getDispatcher().register(Commands.m_82127_("banitem")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("item_id", ResourceArgument.m_247102_(buildCtx, Registries.f_256913_))
                        .executes(this::banItemCommand)));

        // unbanitem <item>
        event.getDispatcher().register(Commands.m_82127_("unbanitem")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("item_id", ResourceArgument.m_247102_(buildCtx, Registries.f_256913_))
                        .executes(this::unbanItemCommand)));

        // listbanneditems
        event.getDispatcher().register(Commands.m_82127_("listbanneditems")
                .requires(src -> src.m_6761_(0))
                .executes(this::listBannedItemsCommand));

        // disablerecipe <recipe>
        event.getDispatcher().register(Commands.m_82127_("disablerecipe")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("recipe_id", ResourceLocationArgument.m_106984_())
                        .suggests((ctx, builder) -> {
                            // Suggests ids from the snapshot that are not yet disabled and start
                            // with the typed text. Before the first snapshot, nothing is
                            // suggested.
                            if (originalRecipes != null) {
                                originalRecipes.keySet().stream()
                                        .filter(id -> !disabledRecipes.contains(id))
                                        .map(ResourceLocation::toString)
                                        .filter(s -> s.startsWith(builder.getRemaining()))
                                        .forEach(builder::suggest);
                            }
                            return builder.buildFuture();
                        })
                        .executes(this::disableRecipeCommand)));

        // enablerecipe <recipe>
        event.getDispatcher().register(Commands.m_82127_("enablerecipe")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("recipe_id", ResourceLocationArgument.m_106984_())
                        .suggests((ctx, builder) -> {
                            // Offers only ids that are currently disabled, filtered by the same
                            // prefix rule.
                            disabledRecipes.stream()
                                    .map(ResourceLocation::toString)
                                    .filter(s -> s.startsWith(builder.getRemaining()))
                                    .forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .executes(this::enableRecipeCommand)));

        // listdisabledrecipes
        event.getDispatcher().register(Commands.m_82127_("listdisabledrecipes")
                .requires(src -> src.m_6761_(0))
                .executes(this::listDisabledRecipesCommand));
    }

    private int banItemCommand(CommandContext<CommandSourceStack> ctx) {
        try {
            // Banning an id already in the set leaves the set unchanged but still saves, reapplies
            // and reports success. Any exception in this block is reported as an invalid item ID
            // and returns 0.
            Holder.Reference<Item> holder = ResourceArgument.m_246781_(ctx, "item_id", Registries.f_256913_);
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(holder.m_203334_());
            bannedItems.add(id);
            saveBannedItems();
            applyAllRecipeChanges();
            ctx.getSource().m_288197_(() -> Component.m_237113_("Banned item '" + id + "'."), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Invalid item ID."));
            return 0;
        }
    }

    private int unbanItemCommand(CommandContext<CommandSourceStack> ctx) {
        try {
            Holder.Reference<Item> holder = ResourceArgument.m_246781_(ctx, "item_id", Registries.f_256913_);
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(holder.m_203334_());
            // A missing ban is reported and returns 0, before any file write or reapply happens.
            if (!bannedItems.contains(id)) {
                ctx.getSource().m_81352_(Component.m_237113_("'" + id + "' is not banned."));
                return 0;
            }
            bannedItems.remove(id);
            saveBannedItems();
            applyAllRecipeChanges();
            ctx.getSource().m_288197_(() -> Component.m_237113_("Unbanned item '" + id + "'."), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Invalid item ID."));
            return 0;
        }
    }

    private int listBannedItemsCommand(CommandContext<CommandSourceStack> ctx) {
        if (bannedItems.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("No items are currently banned."), false);
        } else {
            // Ids are sorted as strings. Example: {minecraft:tnt, minecraft:bedrock} becomes
            // "Banned items (2):\n - minecraft:bedrock\n - minecraft:tnt".
            String list = bannedItems.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining("\n - ", "Banned items (" + bannedItems.size() + "):\n - ", ""));
            ctx.getSource().m_288197_(() -> Component.m_237113_(list), false);
        }
        return 1;
    }

    private int disableRecipeCommand(CommandContext<CommandSourceStack> ctx) {
        ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "recipe_id");
        // Existence is only checked once a snapshot exists, so before server start any well-formed
        // id is accepted. Matching is against snapshot keys, so an id absent from the current
        // recipes simply stays in the file without effect.
        if (originalRecipes != null && !originalRecipes.containsKey(id)) {
            ctx.getSource().m_81352_(Component.m_237113_("Recipe '" + id + "' does not exist."));
            return 0;
        }
        if (disabledRecipes.contains(id)) {
            ctx.getSource().m_81352_(Component.m_237113_("Recipe '" + id + "' is already disabled."));
            return 0;
        }
        disabledRecipes.add(id);
        saveDisabledRecipes();
        applyAllRecipeChanges();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Disabled recipe '" + id + "'."), true);
        return 1;
    }

    private int enableRecipeCommand(CommandContext<CommandSourceStack> ctx) {
        ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "recipe_id");
        if (!disabledRecipes.contains(id)) {
            ctx.getSource().m_81352_(Component.m_237113_("Recipe '" + id + "' is not disabled."));
            return 0;
        }
        // Reapplying rebuilds from the snapshot, so the recipe comes back unless a banned item
        // also excludes it.
        disabledRecipes.remove(id);
        saveDisabledRecipes();
        applyAllRecipeChanges();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Enabled recipe '" + id + "'."), true);
        return 1;
    }

    private int listDisabledRecipesCommand(CommandContext<CommandSourceStack> ctx) {
        if (disabledRecipes.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("No recipes are currently disabled."), false);
        } else {
            // Builds the list with the same sorted, joined format as listBannedItemsCommand.
            String list = disabledRecipes.stream()
                    .map(ResourceLocation::toString).sorted()
                    .collect(Collectors.joining("\n - ", "Disabled recipes (" + disabledRecipes.size() + "):\n - ", ""));
            ctx.getSource().m_288197_(() -> Component.m_237113_(list), false);
        }
        return 1;
    }

    // client-side events

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LogUtils.getLogger().info("[VoidBan] Client setup.");
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {
        @SubscribeEvent
        public static void onRecipesUpdated(RecipesUpdatedEvent event) {
            // Skips the call when both client-side sets are empty. Otherwise, after each recipe
            // update event, those sets are applied to the client recipe managers.
            if (BanSyncPacket.clientBannedItems.isEmpty() && BanSyncPacket.clientDisabledRecipes.isEmpty()) return;
            BanSyncPacket.applyToAllClientRecipeManagers(
                    BanSyncPacket.clientBannedItems,
                    BanSyncPacket.clientDisabledRecipes
            );
        }
    }
}
