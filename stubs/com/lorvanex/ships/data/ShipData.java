// Stand-in for LorvaNex Ships' ShipData: a ship, its owning team and its battle record.
package com.lorvanex.ships.data;

import java.util.UUID;

public class ShipData {
    public static class Stats {
        public int wins;
        public int battles;
    }

    public final UUID id = UUID.randomUUID();
    public String name;
    public UUID ownerTeamId;
    public final Stats stats = new Stats();

    public ShipData(String name, UUID ownerTeamId) {
        this.name = name;
        this.ownerTeamId = ownerTeamId;
    }
}
