// Stand-in for LorvaNex Elo's PositionManager: the configured positions, in configuration order.
package com.lorvanex.elo.leadership;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class PositionManager {
    private static final PositionManager INSTANCE = new PositionManager();

    private final Map<String, PositionConfig> positions = new LinkedHashMap<>();

    public static PositionManager get() { return INSTANCE; }

    public void configure(PositionConfig config) { positions.put(config.id, config); }

    public Optional<PositionConfig> get(String id) { return Optional.ofNullable(positions.get(id)); }

    public Collection<PositionConfig> all() { return positions.values(); }
}
