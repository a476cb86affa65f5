// Stand-in for Craft Tale Teams' Team: a named team with its power.
package me.drqonic.crafttaleteams.api.teams;

import java.util.UUID;

public class Team {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private int totalPower;
    private int maxPower;

    public Team(String name) { this.name = name; }

    public UUID getId() { return id; }

    public String getName() { return name; }

    public int getTotalPower() { return totalPower; }

    public int getMaxPower() { return maxPower; }

    public void setPower(int totalPower, int maxPower) {
        this.totalPower = totalPower;
        this.maxPower = maxPower;
    }
}
