package com.lorvanex.news.integration;

import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsWorldData;
import com.lorvanex.news.manager.NewsManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Bridge to {@code xyz.pixelatedw.mineminenomi}. Listens for
 * Devil Fruit consumption events and snapshots capability data into
 * {@link NewsWorldData} so the news site can show:
 *
 * <ul>
 *   <li><b>Devil Fruit section</b> &mdash; fruits eaten by players,
 *       reported to {@link NewsManager}.
 *   <li><b>Demographics section</b> &mdash; race, fighting style and
 *       faction of online players, plus their belly wealth.
 * </ul>
 *
 * <p>Soft-dep contract: if MMnM is absent, the listener is never
 * registered and {@link #snapshotDemographicsIfAvailable} is a no-op.
 */
public final class MineMineNoMiBridge {

    /**
     * Set once by registerIfPresent; read by snapshotDemographicsIfAvailable, so nothing reaches
     * Listener (and MMnM types) while this is false. Volatile so a thread other than the
     * registering one sees the flag.
     */
    private static volatile boolean available = false;

    private MineMineNoMiBridge() {}

    public static void registerIfPresent() {
        if (!ModList.get().isLoaded("mineminenomi")) {
            CtNews.LOGGER.info("[CtNews] Mine Mine no Mi not found -- "
                + "devil fruit/demographics news topics will stay empty.");
            return;
        }
        available = true;
        // Register our @SubscribeEvent Listener class on the Forge event bus.
        // The Forge bus scans the class's annotated handlers when given a
        // Class instead of an instance, so we never need an instance field
        // and the Listener class is only loaded when this branch runs --
        // i.e. when we've confirmed MMnM is present.
        MinecraftForge.EVENT_BUS.register(Listener.class);
        CtNews.LOGGER.info("[CtNews] Mine Mine no Mi detected -- "
            + "devil fruit + demographics news enabled.");
    }

    /** No-op when MMnM is absent. */
    public static void snapshotDemographicsIfAvailable(MinecraftServer server) {
        // Returning early here keeps Listener from being loaded at all when MMnM is absent.
        if (!available) return;
        Listener.snapshotDemographics(server);
    }

    // ─── Listener (touches MMnM types — only loaded when available) ────────

    /**
     * Kept inside an inner class so the JVM doesn't need to load MMnM
     * types until {@link #available} is true.
     */
    public static final class Listener {

        private Listener() {}

        /** Pending PRE-eat snapshots keyed by player UUID. Drained on POST. */
        private static final Map<UUID, PendingFruit> PENDING = new ConcurrentHashMap<>();

        private record PendingFruit(String key, String displayName) {}

        @SubscribeEvent
        public static void onEatDevilFruitPre(EatDevilFruitEvent.Pre event) {
            // Only server-side players are recorded; mobs and client-side entities eating fruits
            // are ignored.
            if (!(event.getEntity() instanceof ServerPlayer sp)) return;
            ItemStack stack = event.getItem();
            if (stack == null || stack.m_41619_()) return;
            // Use the item registry id so two devil fruits with the same display
            // name stay distinct.
            ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // Falls back to the item's toString only when the registry has no id, so the key still
            // identifies the item.
            String key = rl != null ? rl.toString() : stack.m_41720_().toString();
            String display = stack.m_41786_().getString();
            PENDING.put(sp.m_20148_(), new PendingFruit(key, display));
        }

        @SubscribeEvent
        public static void onEatDevilFruitPost(EatDevilFruitEvent.Post event) {
            if (!(event.getEntity() instanceof ServerPlayer sp)) return;
            // Removing (not reading) the entry means each Pre yields at most one report. A Post
            // with no matching Pre, for example a non-item source, reports nothing.
            var pending = PENDING.remove(sp.m_20148_());
            if (pending == null) return;
            NewsManager.get().recordDevilFruitEaten(
                sp.m_20194_(),
                sp.m_36316_().getName(),
                pending.key,
                pending.displayName);
        }

        /**
         * Pull wealth, race, fighting style and faction from every online
         * (non-bot) player into {@link NewsWorldData}.
         */
        static void snapshotDemographics(MinecraftServer server) {
            NewsWorldData data = NewsWorldData.get(server);
            for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                // Bots are skipped before any capability read, so they never appear in wealth or
                // demographics.
                if (BotFilter.isBot(sp)) continue;
                var statsOpt = sp.getCapability(EntityStatsCapability.INSTANCE).resolve();
                // Players without the stats capability are skipped entirely, including their
                // wealth.
                if (statsOpt.isEmpty()) continue;
                IEntityStats stats = statsOpt.get();

                // --- Wealth: rank-by-belly leaderboard ---
                // Loose belly plus belly sitting in any belly_pouch in the
                // player's inventory, armor slots or EnderChest.
                long loose = stats.getBelly();
                long pouched = sumPouchedBelly(sp);
                // Loose and pouched belly are stored separately. Wealth is always updated, even
                // when the demographics update below is skipped.
                data.updateWealth(sp.m_20148_(), loose);
                data.updatePouched(sp.m_20148_(), pouched);

                // Pull the raw MMnM string IDs alongside the user-facing labels.
                String raceId = null, raceLabel = null;
                String styleId = null, styleLabel = null;
                String factionId = null, factionLabel = null;
                var raceOpt = stats.getRace();
                if (raceOpt.isPresent()) {
                    raceId = raceOpt.get().getTitleId();
                    raceLabel = raceOpt.get().getLabel().getString();
                }
                var styleOpt = stats.getFightingStyle();
                if (styleOpt.isPresent()) {
                    styleId = styleOpt.get().getTitleId();
                    styleLabel = styleOpt.get().getLabel().getString();
                }
                var factionOpt = stats.getFaction();
                if (factionOpt.isPresent()) {
                    factionId = factionOpt.get().getTitleId();
                    factionLabel = factionOpt.get().getLabel().getString();
                }
                // A player with no race, style or faction keeps their previous demographics entry
                // rather than having it cleared.
                if (raceId == null && styleId == null && factionId == null) continue;
                data.updateDemographics(sp.m_20148_(),
                    raceId, raceLabel, styleId, styleLabel, factionId, factionLabel);
            }
        }

        /** Walks inventory, armor slots and EnderChest for belly_pouch items. */
        private static long sumPouchedBelly(ServerPlayer sp) {
            long total = 0L;
            // Main inventory first, then armor slots. Offhand is not scanned.
            for (ItemStack s : sp.m_150109_().f_35974_) total += bellyIn(s);
            for (ItemStack s : sp.m_150109_().f_35975_) total += bellyIn(s);
            var ec = sp.m_36327_();
            // EnderChest is read by index because it is a container, not a list.
            for (int i = 0; i < ec.m_6643_(); i++) total += bellyIn(ec.m_8020_(i));
            return total;
        }

        private static long bellyIn(ItemStack s) {
            // Empty stacks are skipped before the registry lookup.
            if (s.m_41619_()) return 0L;
            ResourceLocation rl = ForgeRegistries.ITEMS.getKey(s.m_41720_());
            // Matches the exact id mineminenomi:belly_pouch. Other mods' pouches and other MMnM
            // items count as zero.
            if (rl == null
                    || !rl.m_135827_().equals("mineminenomi")
                    || !rl.m_135815_().equals("belly_pouch")) return 0L;
            CompoundTag tag = s.m_41783_();
            // A pouch with no tag holds no belly.
            if (tag == null) return 0L;
            // The pouch stores its belly amount under the key "belly",
            // multiplied by the stack count.
            return tag.m_128454_("belly") * s.m_41613_();
        }
    }
}
