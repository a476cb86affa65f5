package com.lorvanex.news.integration;

import com.lorvanex.news.CtNews;
import com.lorvanex.news.data.NewsLiveData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.fml.ModList;

/**
 * Runtime-only bridge to LorvaNexTurf. Resolves the API at runtime via
 * reflection so this jar keeps NO compile-time dependency on
 * {@code com.lorvanex.turf.*}; every call is guarded by the
 * availability flag.
 *
 * <p>Contract consumed (must stay stable in ctturf):
 * <ul>
 *   <li>{@code com.lorvanex.turf.data.TurfWorldData.get().all()} returning
 *       {@code Collection<TurfZone>}.</li>
 *   <li>{@code TurfZone} public fields: name, ownerTeamName, radius,
 *       dimension, capturedAtMillis, leaderIncomePerHour, memberIncomePerHour.</li>
 *   <li>{@code TurfZone#isOwned()}.</li>
 * </ul>
 *
 * <p>Resolved ONCE in {@link #registerIfPresent()}; per-call failures flip
 * the bridge off so we degrade to an empty Turf section instead
 * of throwing into the news cycle.
 */
public final class TurfBridge {

    private static volatile boolean available = false;

    // Resolved after availability is confirmed.
    private static Method worldDataGet;     // TurfWorldData.get()
    private static Method allZones;         // TurfWorldData.all()
    private static Method isOwned;          // TurfZone.isOwned()
    private static Field fName;
    private static Field fOwnerTeamName;
    private static Field fRadius;
    private static Field fDimension;
    private static Field fCapturedAt;
    private static Field fLeaderIncome;
    private static Field fMemberIncome;

    private TurfBridge() {}

    public static boolean isAvailable() { return available; }

    /** Probe the Turf mod + resolve API once. Safe to call multiple times. */
    public static void registerIfPresent() {
        if (!ModList.get().isLoaded("ctturf")) {
            CtNews.LOGGER.info("[CtNews] LorvaNex Turf not found -- the Territories section will stay empty.");
            return;
        }
        // Everything is resolved before available becomes true, so turfs() never sees a
        // half-filled set of handles.
        try {
            Class<?> worldData = Class.forName("com.lorvanex.turf.data.TurfWorldData");
            Class<?> zone = Class.forName("com.lorvanex.turf.data.TurfZone");
            worldDataGet = worldData.getMethod("get");
            allZones = worldData.getMethod("all");
            isOwned = zone.getMethod("isOwned");
            fName = zone.getField("name");
            fOwnerTeamName = zone.getField("ownerTeamName");
            fRadius = zone.getField("radius");
            fDimension = zone.getField("dimension");
            fCapturedAt = zone.getField("capturedAtMillis");
            fLeaderIncome = zone.getField("leaderIncomePerHour");
            fMemberIncome = zone.getField("memberIncomePerHour");
            // The flag is set only after every lookup succeeded.
            available = true;
            CtNews.LOGGER.info("[CtNews] LorvaNex Turf detected -- territory news enabled.");
        } catch (Throwable t) {
            // Catches Throwable so linkage errors from a mismatched ctturf jar also leave the
            // bridge off.
            available = false;
            CtNews.LOGGER.warn("[CtNews] LorvaNex Turf is installed but its API didn't "
                    + "look the way this build expects -- the Territories section will stay "
                    + "empty. This usually means ctturf was updated and TurfBridge needs "
                    + "updating with it.", t);
        }
    }

    /** All turfs (owned first, then unclaimed). Empty when unavailable or on error. */
    public static List<NewsLiveData.TurfEntry> turfs(int limit) {
        if (!available) return List.of();
        try {
            // Static method, so the receiver is null.
            Object data = worldDataGet.invoke(null);
            if (data == null) return List.of();
            Object raw = allZones.invoke(data);
            // Any return type other than a Collection is treated as no zones.
            if (!(raw instanceof Collection<?> zones)) return List.of();

            List<NewsLiveData.TurfEntry> out = new ArrayList<>();
            for (Object z : zones) {
                // Unboxing throws if isOwned returns null; the catch below then disables the
                // bridge.
                boolean owned = (Boolean) isOwned.invoke(z);
                // For an owned zone with an empty team name the owner becomes "?", keeping it
                // sorted and counted as owned. Unowned zones get "".
                String owner = owned ? String.valueOf(fOwnerTeamName.get(z)) : "";
                out.add(new NewsLiveData.TurfEntry(
                        String.valueOf(fName.get(z)),
                        owner.isEmpty() ? (owned ? "?" : "") : owner,
                        fRadius.getInt(z),
                        dimensionName(fDimension.get(z)),
                        fCapturedAt.getLong(z),
                        fLeaderIncome.getLong(z),
                        fMemberIncome.getLong(z)));
            }
            // Owned first, longest-held first; then unclaimed alphabetical.
            out.sort(Comparator
                    .comparing((NewsLiveData.TurfEntry e) -> e.owner().isEmpty())
                    .thenComparingLong(e -> e.heldSinceMillis() == 0
                            ? Long.MAX_VALUE : e.heldSinceMillis())
                    .thenComparing(NewsLiveData.TurfEntry::name));
            // A limit of 0 or less means no cap. subList is a view of the new list, not a copy.
            return (limit > 0 && out.size() > limit) ? out.subList(0, limit) : out;
        } catch (Throwable t) {
            // One read failure disables turfs for the rest of the session; registerIfPresent must
            // run again to re-enable.
            available = false;
            CtNews.LOGGER.warn("[CtNews] Reading turfs failed -- the Territories "
                    + "section is now disabled for this session.", t);
            return List.of();
        }
    }

    public static int[] counts() {
        // Returns [total, owned]. If turfs fails, this becomes [0, 0] and the bridge is disabled.
        List<NewsLiveData.TurfEntry> all = turfs(0);
        int owned = 0;
        for (NewsLiveData.TurfEntry e : all) {
            if (!e.owner().isEmpty()) owned++;
        }
        return new int[] { all.size(), owned };
    }

    /** {@code ResourceKey<Level>} -> "overworld"/"the_nether"/... via reflection. */
    private static String dimensionName(Object dimensionKey) {
        if (dimensionKey == null) return "";
        try {
            // Example: minecraft:the_nether gives the_nether. Failures give "" rather than
            // throwing.
            Object loc = dimensionKey.getClass().getMethod("location").invoke(dimensionKey);
            String full = String.valueOf(loc); // "minecraft:the_nether"
            int colon = full.indexOf(':');
            return colon >= 0 ? full.substring(colon + 1) : full;
        } catch (Throwable t) {
            return "";
        }
    }
}
