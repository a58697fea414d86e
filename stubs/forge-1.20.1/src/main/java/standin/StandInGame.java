// Stand-in for the game that runs a Forge 47 mod on Minecraft 1.20.1: it does what FML and the
// integrated server do for the mod (load it, start the server, let player "Dev" join, run console
// commands read from standard input, tick) and prints what a player would see. The server has
// sample crafting recipes, which the client receives when Dev joins.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

public class StandInGame {
    /** A container item; its class name is what tells mods it is a backpack. */
    public static class BackpackItem extends Item {
        @Override
        public IItemHandler initCapabilities(ItemStack stack) {
            return new ItemStackHandler(9);
        }
    }

    static {
        for (String path : List.of("air", "stone", "oak_planks", "stick", "chest", "diamond", "diamond_sword", "oak_boat", "oak_chest_boat")) {
            BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", path), new Item());
        }
        BuiltInRegistries.f_257033_.register(new ResourceLocation("standin", "backpack"), new BackpackItem());
    }

    private final Path gameDir;
    private final PrintStream out;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The server console, at permission level 4. */
    public final CommandSourceStack console;
    public final MinecraftServer server = new MinecraftServer();
    public ServerPlayer dev;

    public StandInGame(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.console = new CommandSourceStack(4, message -> out.println(message.getString()));
        server.m_129894_().m_44024_(List.of(
                recipe("stick", 4, List.of("oak_planks", "oak_planks")),
                recipe("chest", 1, Collections.nCopies(8, "oak_planks")),
                recipe("oak_boat", 1, Collections.nCopies(5, "oak_planks")),
                recipe("oak_chest_boat", 1, List.of("chest", "oak_boat")),
                recipe("diamond_sword", 1, List.of("diamond", "diamond", "stick"))));
    }

    /** A crafting recipe named after the minecraft item it makes, one ingredient per item id given. */
    private static Recipe<?> recipe(String result, int count, List<String> ingredients) {
        return new Recipe<>(new ResourceLocation("minecraft", result), RecipeType.CRAFTING, new ItemStack(item("minecraft:" + result), count),
                ingredients.stream().map(id -> new Ingredient(item("minecraft:" + id))).toArray(Ingredient[]::new));
    }

    /** Loads the mod as FML does, starts the server and lets Dev join; the client receives the server's recipes as it joins. */
    public void start(Class<?> modClass) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        MinecraftForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = new IEventBus();
        new Minecraft(new User("Dev"));
        new FMLJavaModLoadingContext(modBus);
        modClass.getConstructor().newInstance();
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(nested);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        ServerLifecycleHooks.handleServerAboutToStart(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        dev = new ServerPlayer(new Level(false), message -> out.println("[chat to Dev] " + message.getString()));
        Inventory inventory = dev.m_150109_();
        inventory.m_6836_(0, new ItemStack(item("minecraft:diamond"), 3));
        inventory.m_6836_(1, new ItemStack(item("minecraft:oak_planks"), 16));
        ItemStack backpack = new ItemStack(item("standin:backpack"), 1);
        ItemStackHandler contents = (ItemStackHandler) backpack.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        contents.setStackInSlot(0, new ItemStack(item("minecraft:diamond"), 2));
        contents.setStackInSlot(1, new ItemStack(item("minecraft:stick"), 4));
        inventory.m_6836_(2, backpack);
        server.m_6846_().m_11314_().add(dev);
        ClientPacketListener connection = new ClientPacketListener();
        connection.m_105141_().m_44024_(List.copyOf(server.m_129894_().m_44051_()));
        Minecraft.m_91087_().join(connection);
        MinecraftForge.EVENT_BUS.post(new RecipesUpdatedEvent());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        out.println("Dev joined, holding: " + holdings());
    }

    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.get(ResourceLocation.m_135820_(id));
    }

    /** Runs one command line for a source, reports a parse error to it, then ticks the server once. */
    public int run(String line, CommandSourceStack source) {
        int result = 0;
        try {
            result = dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
        tick();
        return result;
    }

    /** The completions the console is offered for a line being typed. */
    public List<String> completions(String line) throws CommandSyntaxException {
        return dispatcher.getCompletionSuggestions(line.startsWith("/") ? line.substring(1) : line, console).getList();
    }

    /** One server tick: Dev's player tick, START then END. */
    public void tick() {
        for (TickEvent.Phase phase : TickEvent.Phase.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, dev));
        }
    }

    /** What Dev holds, with the contents of containers in brackets. */
    public String holdings() {
        Inventory inventory = dev.m_150109_();
        return describe(inventory.m_6643_(), inventory::m_8020_);
    }

    private static String describe(int slots, IntFunction<ItemStack> slot) {
        List<String> held = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            ItemStack stack = slot.apply(i);
            if (stack.m_41619_()) continue;
            IItemHandler handler = stack.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
            held.add(stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                    + (handler == null ? "" : " [" + describe(handler.getSlots(), handler::getStackInSlot) + "]"));
        }
        return String.join(", ", held);
    }

    /** Starts the game in run/ with the mod class named by the first argument and reads console commands. */
    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(Path.of("run"), System.out);
        game.start(Class.forName(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            if (line.endsWith("\t")) {
                System.out.println("Completions: " + String.join(", ", game.completions(line.substring(0, line.length() - 1))));
                game.tick();
            } else if (!line.isBlank()) {
                game.run(line, game.console);
            }
        }
        System.out.println("Server stopped. Dev holds: " + game.holdings());
    }
}
