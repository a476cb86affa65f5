package com.lorvanex.news.mixin;

import com.lorvanex.news.manager.NewsManager;
import com.crafttaleclash.ClashLeaderboard;

import java.util.Collection;
import java.util.UUID;

import me.drqonic.crafttaleteams.api.teams.Team;
import me.drqonic.crafttaleteams.data.world.TeamsWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin na {@link ClashLeaderboard#recordWin} — deleguje zapis wygranej clasha
 * do {@link NewsManager#recordClashWin}.
 *
 * Przekazuje: nazwę zwycięskiej drużyny (lub skrócone UUID) oraz liczbę uczestników.
 */
@Mixin(value = ClashLeaderboard.class, remap = false)
public abstract class ClashLeaderboardMixin {

    /**
     * HEAD inject into {@link ClashLeaderboard#recordWin}.
     * Signals {@link NewsManager} to record the clash win.
     *
     * @param teamRootId     UUID of the winning team root
     * @param memberIds      collection of winning member UUIDs
     * @param ci             callback info (not used)
     */
    @Inject(
        method  = "recordWin(Ljava/util/UUID;Ljava/util/Collection;)V",
        at      = @At("HEAD")
    )
    private void ctnews$onRecordWin(UUID teamRootId, Collection<UUID> memberIds, CallbackInfo ci) {
        // The server is looked up here because recordWin receives none; with no running server
        // nothing is recorded, and the forsaken flag staged in endClash stays unconsumed.
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        if (srv == null) return;

        // Resolve team name — fallback to truncated UUID if TeamsWorldData or the team is unavailable.
        String teamName = teamRootId.toString().substring(0, 8);
        // A team name is used when the world data and the team are both present; otherwise the
        // first 8 characters of the UUID stand in, e.g. "3f2a9c1e".
        TeamsWorldData twd = TeamsWorldData.get();
        if (twd != null) {
            Team team = twd.getTeamByUUID(teamRootId);
            if (team != null) teamName = team.getName();
        }

        // Consume the forsaken flag staged by ClashManagerMixin at the head of endClash.
        int participantCount = memberIds.size();
        // Consuming the flag before recording keeps it from carrying over into a later win; it
        // must run after ClashManagerMixin staged it at the head of endClash.
        boolean wasForsaken  = NewsManager.get().consumePendingClashForsaken();
        NewsManager.get().recordClashWin(srv, teamName, participantCount, wasForsaken);
    }
}
