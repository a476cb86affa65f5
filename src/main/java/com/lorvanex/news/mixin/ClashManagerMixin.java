package com.lorvanex.news.mixin;

import com.lorvanex.news.manager.NewsManager;
import com.crafttaleclash.ClashManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin na {@link ClashManager} — przekazuje flagę forsaken do {@link NewsManager}
 * i zapisuje remis, gdy clash kończy się bez zwycięzcy.
 */
@Mixin(value = ClashManager.class, remap = false)
public abstract class ClashManagerMixin {

    /**
     * Czy aktywny clash jest clashem forsaken.
     */
    @Shadow(remap = false)
    private boolean activeIsForsaken;

    /**
     * HEAD inject into {@link ClashManager#endClash}.
     *
     * Stages the forsaken flag for {@link ClashLeaderboardMixin}; when there is no winner,
     * records a draw via {@link NewsManager#recordClashDraw}.
     *
     * @param server        current MinecraftServer instance
     * @param winnerRootId  UUID of winning team root, or null on draw
     * @param ci            callback info (not used)
     */
    @Inject(
        method  = "endClash(Lnet/minecraft/server/MinecraftServer;Ljava/util/UUID;)V",
        at      = @At("HEAD")
    )
    private void ctnews$onEndClashHead(MinecraftServer server, UUID winnerRootId, CallbackInfo ci) {
        // Stage the forsaken flag so ClashLeaderboardMixin can classify the win
        // after recordWin() is called inside endClash().
        NewsManager.get().setPendingClashForsaken(activeIsForsaken);

        // No winner (draw/cancel): record the draw here.
        if (winnerRootId == null) {
            // The server argument is preferred; the lifecycle lookup only covers a null argument,
            // and a draw is dropped when both are null.
            MinecraftServer srv = server != null ? server : ServerLifecycleHooks.getCurrentServer();
            if (srv != null) {
                // Only the draw path records here; a win is recorded later by
                // ClashLeaderboardMixin, which reads the flag staged above.
                NewsManager.get().recordClashDraw(srv, activeIsForsaken);
            }
        }
    }
}
