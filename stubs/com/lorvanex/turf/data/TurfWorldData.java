// Stand-in for LorvaNex Turf's TurfWorldData: the running server's zones.
package com.lorvanex.turf.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TurfWorldData extends SavedData {
    private final List<TurfZone> zones = new ArrayList<>();

    public static TurfWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server.m_129783_().m_8895_().m_164861_(tag -> new TurfWorldData(), TurfWorldData::new, "ctturf");
    }

    public Collection<TurfZone> all() { return zones; }

    /**
     * Save writes nothing, so no zone is written, unlike the real saved data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
