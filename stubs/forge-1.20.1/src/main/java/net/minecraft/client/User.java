// Stand-in for Minecraft 1.20.1's User: who plays on the client.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    /** getName */
    public String m_92546_() {
        return name;
    }
}
