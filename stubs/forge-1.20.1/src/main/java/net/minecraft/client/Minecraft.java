// Stand-in for Minecraft 1.20.1's client: the one instance, its user, and once it has joined a
// server its connection and level.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    private static Minecraft instance;
    private final User user;
    private ClientPacketListener connection;
    /** level */
    public ClientLevel f_91073_;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getUser */
    public User m_91094_() {
        return user;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** The client joins a server: its connection, and the level it plays in. */
    public void join(ClientPacketListener connection) {
        this.connection = connection;
        this.f_91073_ = new ClientLevel(connection);
    }
}
