// Stand-in for Minecraft 1.20.1's Component: a chat text.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
