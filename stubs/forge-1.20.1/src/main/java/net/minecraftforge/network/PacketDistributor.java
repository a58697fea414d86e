// Stand-in for Forge's PacketDistributor: which players a message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Only ALL and PLAYER exist here, and a target fixes its list of players when made, unlike Forge,
 * whose targets send through player connections.
 */
public class PacketDistributor<T> {
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_());
    /** The one player given. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget noArg() {
        return new PacketTarget(List.copyOf(players.apply(() -> null)));
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(players.apply(argument));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
