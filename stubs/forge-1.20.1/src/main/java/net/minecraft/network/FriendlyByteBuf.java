// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a packet's bytes (a netty buffer), with ints
// and ids written and read in order.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    /** writeResourceLocation: the id's text, after its length in bytes. */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        byte[] text = id.toString().getBytes(StandardCharsets.UTF_8);
        source.writeInt(text.length);
        source.writeBytes(text);
        return this;
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        byte[] text = new byte[source.readInt()];
        source.readBytes(text);
        return ResourceLocation.m_135820_(new String(text, StandardCharsets.UTF_8));
    }
}
