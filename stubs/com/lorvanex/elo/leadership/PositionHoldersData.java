// Stand-in for LorvaNex Elo's PositionHoldersData: who holds each position on a server.
package com.lorvanex.elo.leadership;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class PositionHoldersData extends SavedData {
    private final Map<String, List<UUID>> holders = new HashMap<>();

    public static PositionHoldersData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(tag -> new PositionHoldersData(), PositionHoldersData::new,
                "crafttaleelo_positions");
    }

    public void addHolder(String positionId, UUID player) {
        holders.computeIfAbsent(positionId, k -> new ArrayList<>()).add(player);
    }

    public List<UUID> holdersOf(String positionId) { return holders.getOrDefault(positionId, List.of()); }

    /**
     * Save writes nothing here, so no holder is written, unlike the real saved data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
