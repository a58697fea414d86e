// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a netty byte buffer that also reads and writes ids.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    /** The id's text, after its length in bytes. */
    public void writeResourceLocation(ResourceLocation id) {
        byte[] text = id.toString().getBytes(StandardCharsets.UTF_8);
        source.writeInt(text.length).writeBytes(text);
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.tryParse(source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString());
    }
}
