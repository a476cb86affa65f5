package com.lorvanex.news.mixin;

import com.lorvanex.news.manager.NewsManager;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin na {@link TeamsWorldData} — zapisuje utworzenie i rozwiązanie drużyny
 * ({@code createTeam} / {@code removeTeam}) w {@link NewsManager}.
 *
 * Używamy team.getName() (String) jako identyfikatora drużyny.
 */
@Mixin(value = TeamsWorldData.class, remap = false)
public abstract class TeamsWorldDataMixin {

    /**
     * TAIL inject into {@link TeamsWorldData#createTeam}.
     * Signals {@link NewsManager} to record the team creation.
     *
     * @param name      display name of the new team
     * @param leader    the player who created the team
     * @param ci        callback info (not used)
     */
    @Inject(
        method  = "createTeam(Ljava/lang/String;Lnet/minecraft/world/entity/player/Player;)V",
        at      = @At("TAIL")
    )
    private void ctnews$onCreateTeam(String name, Player leader, CallbackInfo ci) {
        // Injected at TAIL, so nothing is recorded if createTeam throws before finishing; without
        // a running server the creation is skipped.
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null) return;

        // Resolve leader name: profile name for server players, display name otherwise.
        String ownerName = leader instanceof ServerPlayer sp ? sp.m_36316_().getName() : leader.m_7755_().getString();
        // The team is identified by the name passed to createTeam, matching the name-based
        // identifier used when disbanding.
        NewsManager.get().recordTeamCreated(srv, name, ownerName);
    }

    /**
     * HEAD inject into {@link TeamsWorldData#removeTeam}.
     * Records the team as disbanded while the team still exists in the world data.
     *
     * @param team      the team being removed
     * @param ci        callback info (not used)
     */
    @Inject(
        method  = "removeTeam(Lme/drqonic/crafttaleteams/api/teams/Team;)V",
        at      = @At("HEAD")
    )
    private void ctnews$onRemoveTeam(Team team, CallbackInfo ci) {
        // HEAD is required so the team is still present in the world data when its name is read; a
        // null team or missing server records nothing.
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null || team == null) return;

        // Record disbandment while the team is still in the world data.
        NewsManager.get().recordTeamDisbanded(srv, team.getName());
    }
}
