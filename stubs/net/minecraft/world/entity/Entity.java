// Stand-in for Minecraft's Entity: id, name, server and attached capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private final MinecraftServer server;
    private final UUID uuid;
    private final String name;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public Entity(MinecraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getServer */
    public MinecraftServer m_20194_() { return server; }

    /** getName */
    public Component m_7755_() { return Component.m_237113_(name); }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Looks up directly attached values; Forge instead asks the entity's capability providers.
        return capabilities.containsKey(cap) ? LazyOptional.of((T) capabilities.get(cap)) : LazyOptional.empty();
    }

    /** Attaches a capability, as a mod's capability provider would. */
    public <T> void attachCapability(Capability<T> cap, T value) { capabilities.put(cap, value); }
}
