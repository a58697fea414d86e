// Stand-in for the game that runs a NeoForge 21.1 mod on Minecraft 1.21.1: it does what FML, the
// integrated server and the client do for the mod (load it, start the server, let player "Dev" join,
// run console commands read from standard input, tick, stop) and prints what a player would see.
package standin;

import static java.util.Collections.nCopies;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class StandInGame {
    /** A container item; its class name is what tells mods it is a backpack. */
    public static class BackpackItem extends Item {
        @Override
        public IItemHandler initCapabilities() {
            return new ItemStackHandler(9);
        }
    }

    static {
        for (String path : List.of("air", "stone", "oak_planks", "stick", "chest", "diamond", "diamond_sword", "oak_boat", "oak_chest_boat")) {
            BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
        }
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("standin", "backpack"), new BackpackItem());
    }

    private final Path gameDir;
    private final PrintStream out;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The server console, at permission level 4. */
    public final CommandSourceStack console;
    public MinecraftServer server;
    public ServerPlayer dev;

    public StandInGame(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.console = new CommandSourceStack(4, message -> out.println(message.getString()));
    }

    /** Loads the mod as FML does, starts the server and lets Dev join. */
    public void start(Class<?> modClass) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(type + " belongs on a mod bus");
        }).build();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        PayloadRegistrar.PLAY_TO_CLIENT.clear();
        server = new MinecraftServer();
        server.getRecipeManager().replaceRecipes(List.of(recipe("stick", 4, nCopies(2, "oak_planks")),
                recipe("chest", 1, nCopies(8, "oak_planks")), recipe("oak_boat", 1, nCopies(5, "oak_planks")),
                recipe("oak_chest_boat", 1, List.of("chest", "oak_boat")), recipe("diamond_sword", 1, List.of("diamond", "diamond", "stick"))));
        Minecraft client = new Minecraft();

        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            EventBusSubscriber subscriber = nested.getAnnotation(EventBusSubscriber.class);
            // Only classes nested in the mod class are scanned, while FML registers every class
            // carrying this annotation in the mod's files.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(nested);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());

        ServerLifecycleHooks.currentServer = server;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext(Map.of(Registries.ITEM, BuiltInRegistries.ITEM))));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        ClientPacketListener connection = new ClientPacketListener();
        client.join(connection);
        dev = new ServerPlayer("Dev", message -> out.println("[chat to Dev] " + message.getString()), connection::handleCustomPayload);
        Inventory inventory = dev.getInventory();
        inventory.setItem(0, new ItemStack(item("minecraft:diamond"), 3));
        inventory.setItem(1, new ItemStack(item("minecraft:oak_planks"), 16));
        ItemStack backpack = new ItemStack(item("standin:backpack"), 1);
        ItemStackHandler contents = (ItemStackHandler) backpack.getCapability(Capabilities.ItemHandler.ITEM);
        contents.setStackInSlot(0, new ItemStack(item("minecraft:diamond"), 2));
        contents.setStackInSlot(1, new ItemStack(item("minecraft:stick"), 4));
        inventory.setItem(2, backpack);
        server.players.add(dev);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(dev));
        connection.handleUpdateRecipes(List.copyOf(server.getRecipeManager().getRecipes()));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        out.println("Dev joined, holding: " + holdings());
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id));
    }

    private static RecipeHolder<Recipe<?>> recipe(String path, int count, List<String> ingredients) {
        return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Recipe<>(RecipeType.CRAFTING,
                new ItemStack(item("minecraft:" + path), count), ingredients.stream().map(id -> Ingredient.of(item("minecraft:" + id))).toList()));
    }

    /** Runs a command line for a source, reports a parse error to it, then ticks. */
    public int run(String line, CommandSourceStack source) {
        int result = 0;
        try {
            result = dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
        tick();
        return result;
    }

    /** The completions the console is offered for a line being typed. */
    public List<String> completions(String line) throws CommandSyntaxException {
        return dispatcher.getCompletionSuggestions(line.startsWith("/") ? line.substring(1) : line, console).getList();
    }

    /** One server tick: Dev's player tick. */
    public void tick() {
        // Ticks come only after each command line or completion request, not twenty times a second
        // as on the game's server.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(dev));
    }

    /** Stops the server and tells what Dev holds. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.currentServer = null;
        out.println("Server stopped. Dev holds: " + holdings());
    }

    /** What Dev holds, with the contents of containers in brackets. */
    public String holdings() {
        Inventory inventory = dev.getInventory();
        return describe(inventory.getContainerSize(), inventory::getItem);
    }

    private static String describe(int slots, IntFunction<ItemStack> slot) {
        List<String> held = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            ItemStack stack = slot.apply(i);
            if (stack.isEmpty()) continue;
            IItemHandler handler = stack.getCapability(Capabilities.ItemHandler.ITEM);
            held.add(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                    + (handler == null ? "" : " [" + describe(handler.getSlots(), handler::getStackInSlot) + "]"));
        }
        return String.join(", ", held);
    }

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
        game.stop();
    }
}
