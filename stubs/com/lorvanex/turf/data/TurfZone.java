// Stand-in for LorvaNex Turf's TurfZone: a territory, owned while a team holds it.
package com.lorvanex.turf.data;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;

public class TurfZone {
    public String name;
    public UUID ownerTeamId;
    public String ownerTeamName;
    public int radius;
    public ResourceKey<?> dimension;
    public long capturedAtMillis;
    public long leaderIncomePerHour;
    public long memberIncomePerHour;

    public TurfZone(String name, int radius, ResourceKey<?> dimension, long leaderIncomePerHour, long memberIncomePerHour) {
        this.name = name;
        this.radius = radius;
        this.dimension = dimension;
        this.leaderIncomePerHour = leaderIncomePerHour;
        this.memberIncomePerHour = memberIncomePerHour;
    }

    public boolean isOwned() { return ownerTeamId != null; }

    /** A team captures the zone. */
    public void capture(UUID teamId, String teamName, long atMillis) {
        this.ownerTeamId = teamId;
        this.ownerTeamName = teamName;
        this.capturedAtMillis = atMillis;
    }
}
