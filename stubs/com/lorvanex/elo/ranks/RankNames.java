// Stand-in for LorvaNex Elo's RankNames: configured display names of rank ids.
package com.lorvanex.elo.ranks;

import java.util.HashMap;
import java.util.Map;

public class RankNames {
    private static final Map<String, String> NAMES = new HashMap<>();

    public static void configure(String rankId, String displayName) { NAMES.put(rankId, displayName); }

    public static String displayNameOf(String rankId) { return NAMES.getOrDefault(rankId, rankId); }
}
