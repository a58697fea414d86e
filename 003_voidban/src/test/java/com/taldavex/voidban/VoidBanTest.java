/*
 * Covers item banning alone: it starts with no config, except where a test writes the ban file
 * first. `start` clears `shown` and can be called again on the same directory to act as a restart.
 * Tests check command results, messages, Dev's holdings, the ban file, completions, permission,
 * when sweeps run, and setup logging.
 */
package com.taldavex.voidban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInGame;

/** Drives part 003 through the Forge stand-in game, as a server owner and player would. */
class VoidBanTest {
    /**
     * Dev's holdings at start: 3 diamonds plus 2 more inside the backpack.
     */
    private static final String START = "3 minecraft:diamond, 16 minecraft:oak_planks, 1 standin:backpack [2 minecraft:diamond, 4 minecraft:stick]";
    /**
     * `START` with all five diamonds removed.
     */
    private static final String SWEPT = "16 minecraft:oak_planks, 1 standin:backpack [4 minecraft:stick]";

    @TempDir
    Path dir;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private StandInGame game;

    /**
     * Clearing `shown` means a second call shows only the new game's output.
     */
    private StandInGame start() throws Exception {
        shown.reset();
        game = new StandInGame(dir, new PrintStream(shown, true));
        game.start(VoidBan.class);
        return game;
    }

    private int console(String line) {
        return game.run(line, game.console);
    }

    private Path bannedFile() {
        return dir.resolve("config/voidban_banned_items.txt");
    }

    private ItemStack diamonds() {
        return new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation("minecraft", "diamond")), 1);
    }

    @Test
    void banTakesFullIdSavesItAndSweepsInventoryAndBackpackOnTick() throws Exception {
        start();
        assertEquals(START, game.holdings());
        assertEquals(1, console("banitem minecraft:diamond"));
        assertTrue(shown.toString().contains("Item 'minecraft:diamond' banned."));
        assertTrue(shown.toString().contains("[chat to Dev] Banned items have been removed from your inventory!"));
        assertTrue(shown.toString().contains("[chat to Dev] Banned items have been removed from your backpack!"));
        assertEquals(SWEPT, game.holdings());
        assertEquals(List.of("minecraft:diamond"), Files.readAllLines(bannedFile()));
    }

    @Test
    void listInConfigIsLoadedAndSweptAsDevJoins() throws Exception {
        Files.createDirectories(bannedFile().getParent());
        // The padded id is still applied, and the malformed line doesn't stop loading.
        Files.write(bannedFile(), List.of(" minecraft:diamond ", "Not An Id!"));
        start();
        assertEquals(SWEPT, game.holdings());
        assertTrue(shown.toString().contains("[chat to Dev] Banned items have been removed from your inventory!"));
    }

    @Test
    void unbanSavesTheListSoItemsStayAfterRestart() throws Exception {
        start();
        console("banitem minecraft:diamond");
        assertEquals(1, console("unbanitem minecraft:diamond"));
        assertTrue(shown.toString().contains("Item 'minecraft:diamond' unbanned."));
        assertEquals(List.of(), Files.readAllLines(bannedFile()));
        // After the restart the empty ban file bans nothing, so every diamond is kept.
        start();
        assertEquals(START, game.holdings());
    }

    @Test
    void banningTwiceKeepsOneLine() throws Exception {
        start();
        console("banitem minecraft:diamond");
        // A leading slash is accepted, and banning again doesn't add a second line.
        console("/banitem minecraft:diamond");
        assertEquals(List.of("minecraft:diamond"), Files.readAllLines(bannedFile()));
    }

    @Test
    void unknownIdsAndUnbannedItemsAreRefused() throws Exception {
        start();
        assertEquals(0, console("banitem minecraft:no_such_item"));
        assertEquals(0, console("banitem Not An Id"));
        assertEquals(0, console("unbanitem minecraft:stone"));
        String text = shown.toString();
        assertTrue(text.contains("Invalid item ID: 'minecraft:no_such_item'."));
        assertTrue(text.contains("Invalid item ID: 'Not An Id'."));
        assertTrue(text.contains("Item is not banned: 'minecraft:stone'."));
        // No refusal creates the ban file, and nothing is swept.
        assertFalse(Files.exists(bannedFile()));
        assertEquals(START, game.holdings());
    }

    @Test
    void completionsOfferEveryRegisteredItemId() throws Exception {
        start();
        List<String> offered = game.completions("banitem minecraft:di");
        // Every registered item is offered whatever the prefix, as the count equals the registry
        // size and includes ids not starting with "di".
        assertEquals(BuiltInRegistries.f_257033_.m_6566_().size(), offered.size());
        assertTrue(offered.containsAll(List.of("minecraft:diamond", "minecraft:stone", "standin:backpack")));
        // Unban also offers all items, not only banned ones.
        assertTrue(game.completions("unbanitem ").contains("minecraft:oak_boat"));
    }

    @Test
    void commandsNeedPermissionLevelTwo() throws Exception {
        start();
        CommandSourceStack devSource = new CommandSourceStack(0, game.dev::m_213846_);
        assertEquals(0, game.run("banitem minecraft:diamond", devSource));
        assertTrue(shown.toString().contains("[chat to Dev] Unknown or incomplete command"));
        // The refused source's command still shows up among completions for "ban".
        assertTrue(game.completions("ban").contains("banitem"));
        assertFalse(Files.exists(bannedFile()));
        assertEquals(START, game.holdings());
    }

    @Test
    void sweepRunsAtServerTickEndAndOnDimensionChangeButNotOnClientTicks() throws Exception {
        start();
        console("banitem minecraft:diamond");
        game.dev.m_150109_().m_6836_(5, diamonds());
        // A START-phase tick leaves the new diamond in place; the dimension change below then
        // removes it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, game.dev));
        assertEquals(SWEPT + ", 1 minecraft:diamond", game.holdings());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(game.dev));
        assertEquals(SWEPT, game.holdings());

        // A player in a client-side level; its END tick must leave the diamond in slot 0.
        Player onClient = new Player(new Level(true), message -> { });
        onClient.m_150109_().m_6836_(0, diamonds());
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, onClient));
        assertFalse(onClient.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void setupLogsAndClientSetupNamesTheUser() throws Exception {
        // Standard error is captured during start and always restored in finally, so later tests
        // print normally even if start throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            start();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("HELLO FROM COMMON SETUP"));
        // Client setup logs the user name, here Dev.
        assertTrue(log.toString().contains("MINECRAFT NAME: Dev"));
    }
}
