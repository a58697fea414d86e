// Stand-in for Forge's SimpleChannel: a mod's messages, each registered under an index with its
// encoder, decoder and handler. Sending encodes a message into bytes on the server side; the
// client of each target player decodes those bytes and runs the handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<MSG>(Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf out = new FriendlyByteBuf(bytes);
        messages.forEach((index, registered) -> {
            if (registered.type().isInstance(message)) {
                out.writeInt(index);
                ((Message<MSG>) registered).encoder().accept(message, out);
            }
        });
        byte[] encoded = ByteBufUtil.getBytes(bytes);
        for (ServerPlayer player : target.players()) {
            receive(new FriendlyByteBuf(Unpooled.wrappedBuffer(encoded)));
        }
    }

    /** The client side: reads the index, decodes the message and hands it to its handler. */
    @SuppressWarnings("unchecked")
    private <MSG> void receive(FriendlyByteBuf in) {
        Message<MSG> registered = (Message<MSG>) messages.get(in.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context();
        registered.handler().accept(registered.decoder().apply(in), () -> context);
    }
}
