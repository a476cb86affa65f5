// Stand-in for LorvaNex Ships' FleetData: a named fleet of ships owned by a team.
package com.lorvanex.ships.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FleetData {
    public String name;
    public UUID ownerTeamId;
    public final List<UUID> shipIds = new ArrayList<>();

    public FleetData(String name, UUID ownerTeamId) {
        this.name = name;
        this.ownerTeamId = ownerTeamId;
    }
}
