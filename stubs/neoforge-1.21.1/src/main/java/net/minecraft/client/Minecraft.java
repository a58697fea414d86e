// Stand-in for Minecraft 1.21.1's client: its connection and level (null until it joins).
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    private static Minecraft instance;
    private ClientPacketListener connection;
    public ClientLevel level;

    public Minecraft() {
        instance = this;
    }

    /**
     * Gives null until a Minecraft is built, and after that the most recent one; the game makes
     * its single instance at startup.
     */
    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void join(ClientPacketListener connection) {
        this.connection = connection;
        this.level = new ClientLevel(connection);
    }
}
