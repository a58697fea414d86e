// Stand-in for Minecraft 1.20.1's Player: its level, its inventory and the chat messages it is sent.
package net.minecraft.world.entity.player;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final Consumer<Component> chat;

    public Player(Level level, Consumer<Component> chat) {
        this.level = level;
        this.chat = chat;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        chat.accept(message);
    }
}
