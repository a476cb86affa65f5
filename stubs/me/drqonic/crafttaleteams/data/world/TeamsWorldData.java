// Stand-in for Craft Tale Teams' TeamsWorldData: the running server's teams, kept in a private set.
package me.drqonic.crafttaleteams.data.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.Team;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TeamsWorldData extends SavedData {
    private final Set<Team> teams = new HashSet<>();

    /** The running server's teams, or null with no server. */
    public static TeamsWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        return server.m_129783_().m_8895_().m_164861_(tag -> new TeamsWorldData(), TeamsWorldData::new, "crafttaleteams");
    }

    public Team getTeamByUUID(UUID id) {
        return teams.stream().filter(t -> t.getId().equals(id)).findFirst().orElse(null);
    }

    public Team getTeamByName(String name) {
        return teams.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
    }

    public void createTeam(String name, Player leader) { teams.add(new Team(name)); }

    public void removeTeam(Team team) { teams.remove(team); }

    /**
     * Save writes nothing into the tag here, so no team is written, unlike the real saved data.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
