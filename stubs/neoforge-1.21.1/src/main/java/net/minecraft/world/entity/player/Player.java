// Stand-in for Minecraft 1.21.1's Player: its level, name, inventory and the chat messages it is sent.
package net.minecraft.world.entity.player;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Consumer<Component> chat;

    public Player(Level level, String name, Consumer<Component> chat) {
        this.level = level;
        this.name = name;
        this.chat = chat;
    }

    public Level level() {
        return level;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Hands the message to the given consumer for any player, whereas in the game the base Player
     * does nothing and its subclasses deliver it.
     */
    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
