/*
 * Runs VoidBan in a StandInGame on a temp config directory where both list files are always
 * written before start. Commands are run from the console and their int results checked: 1 for
 * success, 0 for refusal. Recipes are compared as unordered sets of full ids, with expected sets
 * built by `allBut` from `RECIPES`. `shown` is never cleared, so text checks use contains on
 * everything printed so far.
 */
package com.taldavex.voidban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

/** Drives part 002 through the Forge stand-in game, as a server owner and player would. */
class VoidBanTest {
    /**
     * Every recipe the game starts with; it is only used through sets, so order doesn't matter.
     */
    private static final List<String> RECIPES = List.of("minecraft:stick", "minecraft:chest", "minecraft:oak_boat", "minecraft:oak_chest_boat", "minecraft:diamond_sword");

    @TempDir
    Path dir;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private StandInGame game;

    /**
     * An empty list writes an empty file rather than leaving it absent.
     */
    private void start(List<String> bannedItems, List<String> disabledRecipes) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.write(config("banned_items"), bannedItems);
        Files.write(config("disabled_recipes"), disabledRecipes);
        // The client's lists are static, as in the real client: a fresh client starts with none.
        BanSyncPacket.clientBannedItems.clear();
        BanSyncPacket.clientDisabledRecipes.clear();
        game = new StandInGame(dir, new PrintStream(shown, true));
        game.start(VoidBan.class);
    }

    /**
     * Returns the command's result code; its text goes to `shown`.
     */
    private int console(String line) {
        return game.run(line, game.console);
    }

    private Path config(String name) {
        return dir.resolve("config/voidban_" + name + ".txt");
    }

    /**
     * Each recipe's id as a string, collected into a set to compare against `RECIPES`-based sets.
     */
    private static Set<String> ids(RecipeManager manager) {
        return manager.m_44051_().stream().map(recipe -> recipe.m_6423_().toString()).collect(Collectors.toSet());
    }

    private Set<String> serverRecipes() {
        return ids(game.server.m_129894_());
    }

    private Set<String> clientRecipes() {
        return ids(Minecraft.m_91087_().m_91403_().m_105141_());
    }

    /**
     * For example, allBut("minecraft:chest") leaves four ids; names not in `RECIPES` are simply
     * ignored.
     */
    private static Set<String> allBut(String... removed) {
        Set<String> left = new HashSet<>(RECIPES);
        List.of(removed).forEach(left::remove);
        return left;
    }

    @Test
    void bothListsLoadFromConfigAndFilterTheRecipesAtServerStart() throws Exception {
        // A padded line and its duplicate collapse into one banned item, as the "(1)" count below
        // shows.
        start(List.of(" minecraft:diamond ", "minecraft:diamond"), List.of("minecraft:chest"));
        assertEquals(allBut("minecraft:diamond_sword", "minecraft:chest"), serverRecipes());
        console("listbanneditems");
        console("listdisabledrecipes");
        assertTrue(shown.toString().contains("Banned items (1):\n - minecraft:diamond\nDisabled recipes (1):\n - minecraft:chest\n"));
    }

    @Test
    void banRemovesRecipesThatMakeOrUseTheItemAndUnbanBringsThemBackOnBothSides() throws Exception {
        start(List.of(), List.of());
        // Banning stick removes its own recipe and the diamond sword's recipe, which uses sticks.
        assertEquals(1, console("banitem minecraft:stick"));
        assertTrue(shown.toString().contains("Banned item 'minecraft:stick'."));
        assertEquals(allBut("minecraft:stick", "minecraft:diamond_sword"), serverRecipes());
        assertEquals(List.of("minecraft:stick"), Files.readAllLines(config("banned_items")));
        // The backpack's sticks are swept while the diamonds stay.
        assertEquals("3 minecraft:diamond, 16 minecraft:oak_planks, 1 standin:backpack [2 minecraft:diamond]", game.holdings());

        assertEquals(1, console("unbanitem minecraft:stick"));
        assertTrue(shown.toString().contains("Unbanned item 'minecraft:stick'."));
        assertEquals(Set.copyOf(RECIPES), serverRecipes());
        assertEquals(Set.copyOf(RECIPES), clientRecipes());
        assertEquals(List.of(), Files.readAllLines(config("banned_items")));
    }

    @Test
    void listBannedItemsIsSortedAndSaysWhenThereAreNone() throws Exception {
        start(List.of(), List.of());
        console("listbanneditems");
        console("banitem minecraft:stone");
        console("banitem minecraft:chest");
        console("listbanneditems");
        assertTrue(shown.toString().contains("No items are currently banned."));
        // Chest is listed before stone even though stone was banned first, so the list is sorted.
        assertTrue(shown.toString().contains("Banned items (2):\n - minecraft:chest\n - minecraft:stone\n"));
    }

    @Test
    void disableRecipeCompletesEnabledRecipesAndRemovesOnlyThatOne() throws Exception {
        start(List.of(), List.of());
        assertEquals(Set.of("minecraft:oak_boat", "minecraft:oak_chest_boat"), Set.copyOf(game.completions("disablerecipe minecraft:oak")));
        assertEquals(1, console("disablerecipe minecraft:oak_boat"));
        assertTrue(shown.toString().contains("Disabled recipe 'minecraft:oak_boat'."));
        assertEquals(allBut("minecraft:oak_boat"), serverRecipes());
        assertEquals(List.of("minecraft:oak_boat"), Files.readAllLines(config("disabled_recipes")));
        // Once disabled, oak_boat drops out of the completions.
        assertEquals(List.of("minecraft:oak_chest_boat"), game.completions("disablerecipe minecraft:oak"));
    }

    @Test
    void enableRecipeCompletesDisabledRecipesAndBringsItBack() throws Exception {
        start(List.of(), List.of("minecraft:chest"));
        // Only disabled recipes are offered, and none are left after enabling.
        assertEquals(List.of("minecraft:chest"), game.completions("enablerecipe minecraft:"));
        assertEquals(1, console("enablerecipe minecraft:chest"));
        assertTrue(shown.toString().contains("Enabled recipe 'minecraft:chest'."));
        assertEquals(Set.copyOf(RECIPES), serverRecipes());
        assertEquals(List.of(), Files.readAllLines(config("disabled_recipes")));
        assertEquals(List.of(), game.completions("enablerecipe "));
    }

    @Test
    void listDisabledRecipesIsSortedAndSaysWhenThereAreNone() throws Exception {
        start(List.of(), List.of());
        console("listdisabledrecipes");
        console("disablerecipe minecraft:stick");
        console("disablerecipe minecraft:chest");
        console("listdisabledrecipes");
        assertTrue(shown.toString().contains("No recipes are currently disabled."));
        // Chest comes before stick although stick was disabled first, so this list is sorted too.
        assertTrue(shown.toString().contains("Disabled recipes (2):\n - minecraft:chest\n - minecraft:stick\n"));
    }

    @Test
    void joiningSweepsInventoryAndBackpackAndSendsTheListsToTheClient() throws Exception {
        start(List.of("minecraft:diamond"), List.of("minecraft:chest"));
        assertTrue(shown.toString().contains("[chat to Dev] Banned items have been removed from your inventory!"));
        assertEquals("16 minecraft:oak_planks, 1 standin:backpack [4 minecraft:stick]", game.holdings());
        // Joining sends both lists to the client.
        assertEquals(Set.of(new ResourceLocation("minecraft", "diamond")), BanSyncPacket.clientBannedItems);
        assertEquals(Set.of(new ResourceLocation("minecraft", "chest")), BanSyncPacket.clientDisabledRecipes);
    }

    @Test
    void clientDropsRecipesByBannedOutputAndDisabledIdAgainWhenRecipesArrive() throws Exception {
        start(List.of(), List.of());
        // Taken before any ban, for re-sending the full list later.
        List<Recipe<?>> everyRecipe = List.copyOf(game.server.m_129894_().m_44051_());
        console("banitem minecraft:oak_boat");
        console("disablerecipe minecraft:stick");
        // The client goes by output alone: the chest boat, which only uses a boat, stays.
        assertEquals(allBut("minecraft:oak_boat", "minecraft:stick"), clientRecipes());

        // Puts every recipe back into the client's manager and posts the update event; the client
        // then filters the same two out again.
        Minecraft.m_91087_().m_91403_().m_105141_().m_44024_(everyRecipe);
        MinecraftForge.EVENT_BUS.post(new RecipesUpdatedEvent());
        assertEquals(allBut("minecraft:oak_boat", "minecraft:stick"), clientRecipes());
    }

    @Test
    void aReloadAndAnotherWorldAreFilteredFromTheirOwnRecipes() throws Exception {
        start(List.of(), List.of());
        List<Recipe<?>> everyRecipe = List.copyOf(game.server.m_129894_().m_44051_());
        console("disablerecipe minecraft:chest");
        // A reload that leaves out the oak boat's recipe.
        game.server.m_129894_().m_44024_(everyRecipe.stream().filter(recipe -> !recipe.m_6423_().toString().equals("minecraft:oak_boat")).toList());
        // The sync re-filters from the reloaded recipes, so chest stays disabled and oak_boat
        // stays absent.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
        assertEquals(allBut("minecraft:chest", "minecraft:oak_boat"), serverRecipes());

        // A second server starting with every recipe is filtered by the current lists, losing only
        // chest.
        MinecraftServer otherWorld = new MinecraftServer();
        otherWorld.m_129894_().m_44024_(everyRecipe);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(otherWorld));
        assertEquals(allBut("minecraft:chest"), ids(otherWorld.m_129894_()));
    }

    @Test
    void commandsRefuseUnknownRecipesRepeatsAndWhatIsNotInTheLists() throws Exception {
        start(List.of(), List.of());
        assertEquals(0, console("disablerecipe minecraft:nope"));
        assertEquals(1, console("disablerecipe minecraft:chest"));
        // A repeat disable returns 0 and leaves the file with one line.
        assertEquals(0, console("disablerecipe minecraft:chest"));
        assertEquals(0, console("enablerecipe minecraft:stick"));
        assertEquals(0, console("unbanitem minecraft:stone"));
        assertEquals(0, console("banitem minecraft:nope"));
        String text = shown.toString();
        assertTrue(text.contains("Recipe 'minecraft:nope' does not exist."));
        assertTrue(text.contains("Recipe 'minecraft:chest' is already disabled."));
        assertTrue(text.contains("Recipe 'minecraft:stick' is not disabled."));
        assertTrue(text.contains("'minecraft:stone' is not banned."));
        assertTrue(text.contains("Can't find element 'minecraft:nope'"));
        // Only the one successful disable was saved; the ban file stays as `start` wrote it.
        assertEquals(List.of("minecraft:chest"), Files.readAllLines(config("disabled_recipes")));
        assertEquals(List.of(), Files.readAllLines(config("banned_items")));
    }

    @Test
    void listCommandsAreOpenToEveryPlayerAndTheOthersNeedLevelTwo() throws Exception {
        start(List.of(), List.of());
        // A level-0 player source whose replies go to Dev's chat.
        CommandSourceStack player = new CommandSourceStack(0, game.dev::m_213846_);
        assertEquals(1, game.run("listbanneditems", player));
        assertEquals(1, game.run("listdisabledrecipes", player));
        for (String line : List.of("banitem minecraft:stone", "unbanitem minecraft:stone", "disablerecipe minecraft:chest", "enablerecipe minecraft:chest")) {
            // Each changing command fails for this source with result 0.
            assertEquals(0, game.run(line, player));
        }
        assertTrue(shown.toString().contains("[chat to Dev] Unknown or incomplete command"));
        // A level-2 source succeeds; its replies are discarded.
        assertEquals(1, game.run("disablerecipe minecraft:chest", new CommandSourceStack(2, message -> {})));
        assertFalse(serverRecipes().contains("minecraft:chest"));
    }
}
