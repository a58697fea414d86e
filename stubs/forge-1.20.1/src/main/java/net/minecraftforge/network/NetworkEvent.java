// Stand-in for Forge's NetworkEvent: its Context is what a message handler is given.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        /** Runs the work on the game thread, which in the stand-in game is the thread handling the message. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The stand-in keeps no state for a handled message. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
