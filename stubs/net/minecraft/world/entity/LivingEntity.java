// Stand-in for Minecraft's LivingEntity: an entity that can die, such as a mob.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class LivingEntity extends Entity {
    public LivingEntity(MinecraftServer server, UUID uuid, String name) { super(server, uuid, name); }
}
