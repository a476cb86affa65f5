// Stand-in for Forge's SimpleChannel: each message is encoded to bytes, decoded and handled in-process.
// Client-bound messages reach the one client stand-in when it is logged in as their target; server-bound
// ones are handled with that client's player as the sender.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                         Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (!clientAcceptedVersions.test(networkProtocolVersion.get())
                || !serverAcceptedVersions.test(networkProtocolVersion.get())) {
            throw new IllegalStateException("Channel " + name + " rejects its own protocol version");
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    /** The index each message type was registered with. */
    public Map<Class<?>, Integer> registeredIndices() {
        Map<Class<?>, Integer> out = new HashMap<>();
        messages.forEach((type, m) -> out.put(type, m.index()));
        return out;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (Minecraft.m_91087_().loggedInAs == target.player()) deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().loggedInAs);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        // Messages are matched by exact class; unlike Forge, no index is written ahead of the
        // encoded bytes.
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf out = new FriendlyByteBuf();
        m.encoder().accept(message, out);
        M received = m.decoder().apply(new FriendlyByteBuf(out.array()));
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.handler().accept(received, () -> context);
    }
}
