/*
 * Runs the VoidBan mod end to end in a StandInGame built over a fresh temp directory. Each test
 * optionally writes the two config lists, starts the game, then runs commands and posts events. It
 * checks the printed text, the server and client recipe ids, the client's banned-item set, Dev's
 * holdings and the saved files. Everything the game prints lands in `shown`. `run` clears it
 * before each command, but `start` does not, so messages from Dev's join can still be read after
 * starting.
 */
package com.taldavex.voidban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

/** Drives part 001 through the NeoForge stand-in game, as a server owner and player would. */
class VoidBanTest {
    /**
     * Holdings once every diamond is gone, including the two inside the backpack; before any sweep
     * Dev holds 3 diamonds plus 2 in the backpack.
     */
    private static final String SWEPT = "16 minecraft:oak_planks, 1 standin:backpack [4 minecraft:stick]";
    /**
     * All five recipe paths in sorted order, matching what `ids` returns when nothing is banned or
     * disabled.
     */
    private static final List<String> ALL = List.of("chest", "diamond_sword", "oak_boat", "oak_chest_boat", "stick");
    /**
     * Banning diamond removes only the diamond sword of these five, so this is `ALL` without it.
     */
    private static final List<String> NO_SWORD = List.of("chest", "oak_boat", "oak_chest_boat", "stick");
    /**
     * Used both to build diamond stacks and to compare against the client's banned-item set.
     */
    private static final ResourceLocation DIAMOND = ResourceLocation.fromNamespaceAndPath("minecraft", "diamond");

    /**
     * JUnit gives each test its own directory, so config files never carry over between tests.
     */
    @TempDir
    Path dir;
    /**
     * Receives all game output, including chat lines prefixed "[chat to Dev]".
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private StandInGame game;

    /**
     * A null list leaves its file absent. The files are written before the game starts because the
     * lists are read during start, as the first test shows.
     */
    private void start(String banned, String disabled) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        if (banned != null) Files.writeString(config("banned_items"), banned);
        if (disabled != null) Files.writeString(config("disabled_recipes"), disabled);
        game = new StandInGame(dir, new PrintStream(shown, true));
        game.start(VoidBan.class);
    }

    /**
     * For example, "banned_items" resolves to config/voidban_banned_items.txt.
     */
    private Path config(String list) {
        return dir.resolve("config/voidban_" + list + ".txt");
    }

    private String console(String line) {
        return run(line, game.console);
    }

    /**
     * Clearing first makes the return value hold only this command's output; autoflush on the
     * PrintStream makes the text visible at once.
     */
    private String run(String line, CommandSourceStack source) {
        shown.reset();
        game.run(line, source);
        return shown.toString();
    }

    /**
     * Keeps only each id's path and sorts it, so "minecraft:oak_boat" becomes "oak_boat" and order
     * matches the sorted constants whatever order the manager holds.
     */
    private static List<String> ids(RecipeManager recipes) {
        return recipes.getRecipes().stream().map(holder -> holder.id().getPath()).sorted().toList();
    }

    private List<String> server() {
        return ids(game.server.getRecipeManager());
    }

    /**
     * Reads the recipes held by the client's connection; the reload test checks that the client
     * level returns this same manager.
     */
    private static RecipeManager clientRecipes() {
        return Minecraft.getInstance().getConnection().getRecipeManager();
    }

    /**
     * A new one-diamond stack on each call, so placing it in a slot never shares a stack.
     */
    private static ItemStack diamonds() {
        return new ItemStack(BuiltInRegistries.ITEM.get(DIAMOND), 1);
    }

    @Test
    void listsFromConfigFilterServerAndClientAndSweepDevAtJoin() throws Exception {
        // The space-padded oak_boat line is kept and "Not An Id!" is dropped, since the disabled
        // list ends up with exactly one entry. Diamond removes the sword and oak_boat removes
        // itself, leaving chest, oak_chest_boat and stick.
        start("minecraft:diamond\n", " minecraft:oak_boat \nNot An Id!\n");
        // The ban-list payload must be registered for the play phase, server to client.
        assertTrue(PayloadRegistrar.PLAY_TO_CLIENT.containsKey(BanSyncPayload.TYPE.id()));
        assertEquals(List.of("chest", "oak_chest_boat", "stick"), server());
        assertEquals(server(), ids(clientRecipes()));
        assertEquals(Set.of(DIAMOND), VoidBanClientHandler.clientBannedItems);
        assertEquals(SWEPT, game.holdings());
        // The sweep's chat message comes before the "Dev joined" line, so Dev is swept as part of
        // joining.
        assertTrue(shown.toString().contains("[chat to Dev] Banned items have been removed from your inventory!\nDev joined"));
        assertEquals("Banned items (1):\n - minecraft:diamond\n", console("listbanneditems"));
        assertEquals("Disabled recipes (1):\n - minecraft:oak_boat\n", console("listdisabledrecipes"));
    }

    @Test
    void banAndUnbanTakeRecipesAwayAndBringThemBackOnBothSides() throws Exception {
        start(null, null);
        assertEquals("No items are currently banned.\n", console("listbanneditems"));
        // Banning both confirms and sweeps Dev right away, in that order, within one command's
        // output.
        assertEquals("Banned item 'minecraft:diamond'.\n[chat to Dev] Banned items have been removed from your inventory!\n",
                console("banitem minecraft:diamond"));
        assertEquals(SWEPT, game.holdings());
        assertEquals(NO_SWORD, server());
        assertEquals(NO_SWORD, ids(clientRecipes()));
        // The ban file is rewritten on every change, one id per line.
        assertEquals(List.of("minecraft:diamond"), Files.readAllLines(config("banned_items")));
        console("banitem minecraft:stick");
        assertEquals("Banned items (2):\n - minecraft:diamond\n - minecraft:stick\n", console("listbanneditems"));

        assertEquals("Unbanned item 'minecraft:diamond'.\n", console("unbanitem minecraft:diamond"));
        // Unbanning rewrites the file without the removed id, keeping stick.
        assertEquals(List.of("minecraft:stick"), Files.readAllLines(config("banned_items")));
        console("unbanitem minecraft:stick");
        // With both bans lifted, every recipe returns on both sides and the client's set is
        // emptied.
        assertEquals(ALL, server());
        assertEquals(ALL, ids(clientRecipes()));
        assertEquals(Set.of(), VoidBanClientHandler.clientBannedItems);
    }

    @Test
    void disableAndEnableRecipeWithCompletions() throws Exception {
        start(null, null);
        // Both oak recipes match the typed prefix; the order isn't checked, so the list is
        // compared as a set.
        assertEquals(Set.of("minecraft:oak_boat", "minecraft:oak_chest_boat"), Set.copyOf(game.completions("disablerecipe minecraft:oak")));
        assertEquals("Disabled recipe 'minecraft:oak_boat'.\n", console("disablerecipe minecraft:oak_boat"));
        assertEquals(List.of("chest", "diamond_sword", "oak_chest_boat", "stick"), server());
        assertEquals(server(), ids(clientRecipes()));
        // A recipe that is already disabled is no longer offered for disabling.
        assertEquals(List.of("minecraft:oak_chest_boat"), game.completions("disablerecipe minecraft:oak"));
        // Enabling offers only the currently disabled recipes.
        assertEquals(List.of("minecraft:oak_boat"), game.completions("enablerecipe "));
        assertEquals("Disabled recipes (1):\n - minecraft:oak_boat\n", console("listdisabledrecipes"));

        assertEquals("Enabled recipe 'minecraft:oak_boat'.\n", console("enablerecipe minecraft:oak_boat"));
        assertEquals(ALL, server());
        // The file stays in place but is now empty.
        assertEquals(List.of(), Files.readAllLines(config("disabled_recipes")));
        assertEquals("No recipes are currently disabled.\n", console("listdisabledrecipes"));
    }

    @Test
    void wrongIdsAndRepeatsAreRefusedAndChangeNothing() throws Exception {
        start(null, null);
        // Unknown recipe ids are refused with a list of existing ids similar to the one typed;
        // "minecraft:nope" gets an empty list.
        assertEquals("Recipe 'minecraft:boat' does not exist. Similar: [minecraft:oak_boat, minecraft:oak_chest_boat]\n",
                console("disablerecipe minecraft:boat"));
        assertEquals("Recipe 'minecraft:nope' does not exist. Similar: []\n", console("disablerecipe minecraft:nope"));
        assertEquals("Recipe 'minecraft:stick' is not disabled.\n", console("enablerecipe minecraft:stick"));
        assertEquals("'minecraft:diamond' is not banned.\n", console("unbanitem minecraft:diamond"));
        // Unknown items are refused by the item argument itself, with the registry lookup's
        // message.
        assertEquals("Can't find element 'minecraft:nope' of type 'minecraft:item'\n", console("banitem minecraft:nope"));
        // `start` created the config directory, yet it is still empty, so none of the refused
        // commands saved anything.
        assertEquals(List.of(), List.of(dir.resolve("config").toFile().list()));
        console("disablerecipe minecraft:stick");
        // A repeat is refused and the file keeps a single line.
        assertEquals("Recipe 'minecraft:stick' is already disabled.\n", console("disablerecipe minecraft:stick"));
        assertEquals(List.of("minecraft:stick"), Files.readAllLines(config("disabled_recipes")));
    }

    @Test
    void changesNeedPermissionLevelTwoListsDoNot() throws Exception {
        start(null, null);
        // A permission-level-0 source whose replies go to Dev's chat.
        CommandSourceStack dev = new CommandSourceStack(0, game.dev::sendSystemMessage);
        for (String command : List.of("banitem minecraft:diamond", "unbanitem minecraft:diamond", "disablerecipe minecraft:stick",
                "enablerecipe minecraft:stick", "voidbandebug")) {
            // At level 0 the five changing commands are reported as unknown, as if they did not
            // exist.
            assertEquals("[chat to Dev] Unknown or incomplete command\n", run(command, dev));
        }
        assertEquals("[chat to Dev] No items are currently banned.\n", run("listbanneditems", dev));
        assertEquals("[chat to Dev] No recipes are currently disabled.\n", run("listdisabledrecipes", dev));
        // Level 2 is enough to run a changing command.
        assertEquals("[chat to Dev] Disabled recipe 'minecraft:stick'.\n", run("disablerecipe minecraft:stick", new CommandSourceStack(2, game.dev::sendSystemMessage)));
    }

    @Test
    void debugComparesSnapshotWithLiveRecipes() throws Exception {
        start(null, "minecraft:oak_boat");
        // With oak_boat disabled, the snapshot still has 5 recipes and the live manager 4. The
        // boat lines show oak_boat only in the snapshot. Sample keys are checked only up to their
        // opening bracket.
        assertTrue(console("voidbandebug").startsWith("[VoidBan] Debug:\n originalRecipes=5\n live RecipeManager=4\n bannedItems=[]\n"
                + " disabledRecipes=[minecraft:oak_boat]\n boat keys in original=[minecraft:oak_boat, minecraft:oak_chest_boat]\n"
                + " boat keys in live=[minecraft:oak_chest_boat]\n sample keys=["));
    }

    @Test
    void sweepRunsOnDimensionChangeAndLoginWhichAlsoSendsTheListsButNotOnClientTicks() throws Exception {
        start(null, null);
        console("banitem minecraft:diamond");
        // One diamond goes into inventory slot 5 and another into slot 3 of the backpack held in
        // slot 2. The cast needs the backpack's item capability to be an ItemStackHandler.
        game.dev.getInventory().setItem(5, diamonds());
        ((ItemStackHandler) game.dev.getInventory().getItem(2).getCapability(Capabilities.ItemHandler.ITEM)).setStackInSlot(3, diamonds());
        // A dimension change alone is enough to sweep both places.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(game.dev));
        assertEquals(SWEPT, game.holdings());
        game.dev.getInventory().setItem(5, diamonds());
        // Emptying the client set lets the login check prove that login sends the lists again.
        VoidBanClientHandler.clientBannedItems.clear();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.dev));
        assertEquals(SWEPT, game.holdings());
        assertEquals(Set.of(DIAMOND), VoidBanClientHandler.clientBannedItems);

        // A player in a client-side level; its tick must leave the banned diamond, so the count
        // stays 1.
        Player onClient = new Player(new Level(true), "Dev", message -> { });
        onClient.getInventory().setItem(0, diamonds());
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(onClient));
        assertEquals(1, onClient.getInventory().getItem(0).getCount());
    }

    @Test
    void clientReappliesTheListsWhenTheServerSendsRecipesAgain() throws Exception {
        start(null, null);
        // Copied before any change, so the full list can be re-sent afterward.
        List<RecipeHolder<?>> unfiltered = List.copyOf(clientRecipes().getRecipes());
        console("banitem minecraft:diamond");
        console("disablerecipe minecraft:chest");
        // The server re-sends the unfiltered recipes; the client filters them again, dropping the
        // diamond sword for the banned diamond and the chest as disabled.
        Minecraft.getInstance().getConnection().handleUpdateRecipes(unfiltered);
        assertEquals(List.of("oak_boat", "oak_chest_boat", "stick"), ids(clientRecipes()));
        // The level's recipes are the connection's, so both views agree.
        assertEquals(clientRecipes(), Minecraft.getInstance().level.getRecipeManager());
    }

    @Test
    void joinKeepsTheSnapshotAReloadTakesANewOne() throws Exception {
        // Starts with diamond banned, yet unbanning restores the sword, so the snapshot of all 5
        // was taken before filtering.
        start("minecraft:diamond", null);
        assertEquals("Unbanned item 'minecraft:diamond'.\n", console("unbanitem minecraft:diamond"));
        assertEquals(ALL, server());
        assertTrue(console("voidbandebug").contains(" originalRecipes=5\n"));

        // Leaves only the first three recipes live, then a datapack sync takes a fresh snapshot of
        // those three.
        game.server.getRecipeManager().replaceRecipes(List.copyOf(game.server.getRecipeManager().getRecipes()).subList(0, 3));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
        assertTrue(console("voidbandebug").contains(" originalRecipes=3\n"));
    }

    @Test
    void stopClearsTheSnapshot() throws Exception {
        start(null, null);
        // Stopping prints Dev's holdings, still untouched because nothing was banned.
        game.stop();
        assertTrue(shown.toString().endsWith("Server stopped. Dev holds: 3 minecraft:diamond, 16 minecraft:oak_planks, 1 standin:backpack [2 minecraft:diamond, 4 minecraft:stick]\n"));
        // With the snapshot cleared, disabling offers no completions, and even an unknown id is
        // accepted because nothing is checked.
        assertEquals(List.of(), game.completions("disablerecipe minecraft:"));
        assertEquals("Disabled recipe 'minecraft:nope'.\n", console("disablerecipe minecraft:nope"));
    }
}
