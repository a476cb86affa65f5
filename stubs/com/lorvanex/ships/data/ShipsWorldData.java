// Stand-in for LorvaNex Ships' ShipsWorldData: the running server's ships and fleets.
package com.lorvanex.ships.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ShipsWorldData extends SavedData {
    private final List<ShipData> ships = new ArrayList<>();
    private final List<FleetData> fleets = new ArrayList<>();

    public static ShipsWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server.m_129783_().m_8895_().m_164861_(tag -> new ShipsWorldData(), ShipsWorldData::new, "crafttaleships");
    }

    public List<ShipData> getAllShips() { return ships; }

    public List<FleetData> getAllFleets() { return fleets; }

    /**
     * Save writes nothing, so no ship or fleet is written, unlike the real data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
