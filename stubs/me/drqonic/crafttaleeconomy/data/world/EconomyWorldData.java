// Stand-in for Craft Tale Economy's EconomyWorldData: the running server's shop and auction GDP.
package me.drqonic.crafttaleeconomy.data.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class EconomyWorldData extends SavedData {
    private long shopGdp;
    private long auctionGdp;

    public static EconomyWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server.m_129783_().m_8895_().m_164861_(tag -> new EconomyWorldData(), EconomyWorldData::new, "crafttaleeconomy");
    }

    public void recordShopSale(long amount) { shopGdp += amount; }

    public void recordAuctionSale(long amount) { auctionGdp += amount; }

    public long getTotalShopGdp() { return shopGdp; }

    public long getTotalAuctionGdp() { return auctionGdp; }

    public long getCombinedGdp() { return shopGdp + auctionGdp; }

    /**
     * Save writes nothing, so the GDP totals are not written, unlike the real data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
