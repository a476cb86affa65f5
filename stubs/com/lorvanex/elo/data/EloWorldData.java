// Stand-in for LorvaNex Elo's EloWorldData: each player's Elo record on a server.
package com.lorvanex.elo.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class EloWorldData extends SavedData {
    private final Map<UUID, PlayerEloRecord> records = new HashMap<>();

    public static EloWorldData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(tag -> new EloWorldData(), EloWorldData::new, "crafttaleelo");
    }

    public void put(UUID player, PlayerEloRecord record) { records.put(player, record); }

    /** The {@code limit} highest records, highest Elo first. */
    public List<Map.Entry<UUID, PlayerEloRecord>> top(int limit) {
        return records.entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue().elo, a.getValue().elo))
                .limit(limit).toList();
    }

    /**
     * Save returns the tag unchanged, so no Elo record is written, unlike the real saved data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
