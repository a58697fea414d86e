/*
 * Keeps a set of banned item identifiers, stores it one per line in a text file in the config
 * directory, and strips matching stacks from players. The constructor reads the file once. The
 * /banitem and /unbanitem commands then change the set and rewrite the whole file. Each player
 * tick end, login and dimension change runs an inventory sweep. The sweep clears matching
 * main-inventory slots, then searches the item handlers of backpack-like items.
 */
package com.taldavex.voidban;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.items.IItemHandler;

import org.slf4j.Logger;

@Mod(VoidBan.MODID)
public class VoidBan {
    public static final String MODID = "voidban";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This one set is shared by the sweeps and both commands. It is a HashSet, so the order of
     * lines in the saved file follows hash iteration, not the order in which items were banned.
     */
    private final Set<ResourceLocation> bannedItems = new HashSet<>();
    private final Path bannedItemsFile;

    public VoidBan() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
        // The path is assigned before loadBannedItems runs because that method reads it; swapping
        // these two lines would give it a null path.
        bannedItemsFile = FMLPaths.CONFIGDIR.get().resolve("voidban_banned_items.txt");
        loadBannedItems();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("HELLO FROM COMMON SETUP");
    }

    /**
     * Clearing first makes a load replace the set rather than merge into it. A missing file leaves
     * the set empty. Because readAllLines reads the whole file before the loop, a read failure
     * adds nothing.
     */
    private void loadBannedItems() {
        bannedItems.clear();
        if (Files.exists(bannedItemsFile)) {
            try {
                for (String line : Files.readAllLines(bannedItemsFile)) {
                    // Each line is trimmed before parsing, and lines whose parse result is null
                    // are skipped instead of added.
                    ResourceLocation rl = ResourceLocation.m_135820_(line.trim());
                    if (rl != null) bannedItems.add(rl);
                }
                LOGGER.info("Loaded {} banned items from file.", bannedItems.size());
            } catch (IOException e) {
                LOGGER.error("Failed to load banned items file!", e);
            }
        }
    }

    /**
     * Rewrites the file from the current set in full. If the write fails, only a log entry is
     * made, so the set in memory keeps the change while the file does not.
     */
    private void saveBannedItems() {
        try {
            Files.write(bannedItemsFile, bannedItems.stream().map(ResourceLocation::toString).collect(Collectors.toList()));
            LOGGER.info("Saved {} banned items to file.", bannedItems.size());
        } catch (IOException e) {
            LOGGER.error("Failed to save banned items file!", e);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.player.m_9236_().f_46443_) return; // Only act on server
        // Acting on only one phase makes the sweep run once per tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            removeBannedItemsFromInventory(event.player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login and dimension change call the sweep directly, without the side check used for
        // ticks.
        removeBannedItemsFromInventory(event.getEntity());
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        removeBannedItemsFromInventory(event.getEntity());
    }

    /**
     * An item counts as a backpack when its class name contains "backpack" in any case, for
     * example a class SomeBackpackItem. Only stacks that expose an item handler are searched, and
     * backpacks inside backpacks are not reached.
     */
    private void removeBannedItemsFromBackpacks(Player player) {
        // Search for backpack items by class name
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            if (!stack.m_41720_().getClass().getName().toLowerCase().contains("backpack")) continue;
            IItemHandler handler = stack.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
            if (handler != null) {
                boolean changed = false;
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack inBackpack = handler.getStackInSlot(slot);
                    if (inBackpack.m_41619_()) continue;
                    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(inBackpack.m_41720_());
                    if (bannedItems.contains(id)) {
                        // Asks the handler to extract the whole stack for real, not as a
                        // simulation. The changed flag is set whatever amount the handler actually
                        // gives back.
                        handler.extractItem(slot, inBackpack.m_41613_(), false);
                        changed = true;
                    }
                }
                // A message is sent for each backpack that changed, so two affected backpacks
                // produce two messages.
                if (changed && !player.m_9236_().f_46443_) {
                    player.m_213846_(Component.m_237113_("Banned items have been removed from your backpack!"));
                }
            }
        }
    }

    /**
     * Walks every inventory slot by index and replaces each banned stack with ItemStack.f_41583_.
     * Because the backpack pass runs before the inventory message, backpack messages arrive first.
     */
    private void removeBannedItemsFromInventory(Player player) {
        boolean changed = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (bannedItems.contains(id)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                changed = true;
            }
        }
        removeBannedItemsFromBackpacks(player);
        if (changed) {
            player.m_213846_(Component.m_237113_("Banned items have been removed from your inventory!"));
        }
    }

    /**
     * Offers every id in the item registry for both commands, so /unbanitem also suggests items
     * that are not banned.
     */
    private final SuggestionProvider<CommandSourceStack> ITEM_ID_SUGGESTIONS = (context, builder) -> {
        for (ResourceLocation rl : BuiltInRegistries.f_257033_.m_6566_()) {
            builder.suggest(rl.toString());
        }
        return builder.buildFuture();
    };

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // A greedy string takes the rest of the line as the id, and permission level 2 is
        // required. An id that fails to parse, or is not in the registry, returns 0. Banning an id
        // twice is harmless to the set, but it still rewrites the file and reports success. Items
        // players already hold are removed at their next sweep, not by this command.
        event.getDispatcher().register(
            Commands.m_82127_("banitem")
                .requires(cs -> cs.m_6761_(2))
                .then(Commands.m_82129_("item_id", StringArgumentType.greedyString())
                    .suggests(ITEM_ID_SUGGESTIONS)
                    .executes(ctx -> {
                        String idStr = StringArgumentType.getString(ctx, "item_id");
                        ResourceLocation rl = ResourceLocation.m_135820_(idStr);
                        if (rl == null || !BuiltInRegistries.f_257033_.m_7804_(rl)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Invalid item ID: '" + idStr + "'."));
                            return 0;
                        }
                        bannedItems.add(rl);
                        saveBannedItems();
                        // The true flag sends this feedback to other eligible operators as well as
                        // the sender.
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Item '" + idStr + "' banned."), true);
                        LOGGER.info("Item '{}' banned by command.", idStr);
                        return 1;
                    })
                )
        );
        event.getDispatcher().register(
            Commands.m_82127_("unbanitem")
                .requires(cs -> cs.m_6761_(2))
                .then(Commands.m_82129_("item_id", StringArgumentType.greedyString())
                    .suggests(ITEM_ID_SUGGESTIONS)
                    .executes(ctx -> {
                        String idStr = StringArgumentType.getString(ctx, "item_id");
                        ResourceLocation rl = ResourceLocation.m_135820_(idStr);
                        // Unbanning needs an exact match with an id in the set. An unparsable id
                        // gets the same "not banned" message as an id that is simply absent.
                        if (rl == null || !bannedItems.contains(rl)) {
                            ctx.getSource().m_81352_(Component.m_237113_("Item is not banned: '" + idStr + "'."));
                            return 0;
                        }
                        bannedItems.remove(rl);
                        saveBannedItems();
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Item '" + idStr + "' unbanned."), true);
                        LOGGER.info("Item '{}' unbanned.", idStr);
                        return 1;
                    })
                )
        );
    }

    // Client-side setup
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Registered only on the client mod bus, so dedicated servers never run this method.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            Logger logger = LogUtils.getLogger();
            logger.info("HELLO FROM CLIENT SETUP");
            logger.info("MINECRAFT NAME: {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }
    }
}
