/*
 * Routes server events to the NewsManager singleton. The constructor registers the common config,
 * the network channel and the six integration bridges, then registers this instance on the Forge
 * bus last so its subscribed methods start receiving events. Ticks pass on only at the END phase,
 * and logins and logouts only for server players. Deaths are sorted into player kills, other
 * player deaths and mob kills. /news builds a digest for the player who typed it.
 */
package com.lorvanex.news;

import com.lorvanex.news.config.NewsConfig;
import com.lorvanex.news.integration.BlackMarketBridge;
import com.lorvanex.news.integration.EconomyBridge;
import com.lorvanex.news.integration.LorvaNexEloBridge;
import com.lorvanex.news.integration.MineMineNoMiBridge;
import com.lorvanex.news.integration.ShipsBridge;
import com.lorvanex.news.integration.TurfBridge;
import com.lorvanex.news.manager.NewsManager;
import com.lorvanex.news.network.NewsNetworking;

import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point: registers the config, the network channel and the optional
 * integrations, then feeds game events (ticks, logins, deaths, /news) to {@link NewsManager}.
 */
@Mod(CtNews.MODID)
public class CtNews {

    public static final String MODID = "ctnews";
    public static final Logger LOGGER = LoggerFactory.getLogger("CtNews");

    public CtNews() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NewsConfig.SPEC);
        NewsNetworking.register();

        EconomyBridge.registerIfPresent();
        BlackMarketBridge.registerIfPresent();
        ShipsBridge.registerIfPresent();
        TurfBridge.registerIfPresent();
        LorvaNexEloBridge.registerIfPresent();
        MineMineNoMiBridge.registerIfPresent();

        // Done after the bridges, so no event reaches the handlers before setup has finished.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so 200 calls to tick are 200 server ticks.
        if (event.phase == TickEvent.Phase.END) NewsManager.get().tick(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) NewsManager.get().onPlayerLogin(sp);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) NewsManager.get().onPlayerLogout(sp.m_20194_(), sp);
    }

    /**
     * A non-player killed by a non-player, or by no one, records nothing.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        MinecraftServer server = victim.m_20194_();
        Entity killer = event.getSource().m_7639_();
        if (victim instanceof ServerPlayer v) {
            if (killer instanceof ServerPlayer k) {
                // The killer's id and name and the victim's name go to the manager.
                NewsManager.get().recordPlayerKill(server, k.m_20148_(), k.m_36316_().getName(), v.m_36316_().getName());
            } else {
                // Counts any player death whose killer is not a server player, a null killer
                // included.
                NewsManager.get().recordNonPvpDeath(server);
            }
        } else if (killer instanceof ServerPlayer) {
            NewsManager.get().recordMobKill(server);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("news").executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            // Passes true here, against the false the Refresh packet passes, because the command's
            // reply is what opens the news screen.
            NewsManager.get().sendDigest(ctx.getSource().m_81377_(), player, true);
            // Returns 1 as the command's result.
            return 1;
        }));
    }
}
