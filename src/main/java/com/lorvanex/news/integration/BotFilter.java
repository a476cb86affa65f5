package com.lorvanex.news.integration;

import com.lorvanex.news.config.NewsConfig;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Treats accounts whose UUID is derived from a fixed prefix plus their name
 * as bots, when bot exclusion is enabled in the config.
 */
public final class BotFilter {

    /**
     * Bot UUIDs are name-based UUIDs of this prefix plus the account name; changing the prefix
     * stops all existing bots matching.
     */
    private static final String BOT_UUID_PREFIX = "LorvaNexBot:";

    private BotFilter() {}

    public static boolean isBot(ServerPlayer player) {
        // With exclusion off, nobody counts as a bot.
        if (!NewsConfig.EXCLUDE_BOTS.get()) return false;
        return matches(player.m_20148_(), player.m_36316_().getName());
    }

    public static boolean isBot(MinecraftServer server, UUID uuid, String name) {
        if (!NewsConfig.EXCLUDE_BOTS.get()) return false;
        // The supplied name is tried first; if it fails or is null, the online player's current
        // name is tried next.
        if (name != null && matches(uuid, name)) return true;
        // Fall back to the live player's name.
        ServerPlayer online = server.m_6846_().m_11259_(uuid);
        return online != null && matches(uuid, online.m_36316_().getName());
    }

    private static boolean matches(UUID uuid, String name) {
        // Blank names never match, so an unnamed account is never classed as a bot.
        if (name == null || name.isBlank()) return false;
        UUID derived = UUID.nameUUIDFromBytes(
                (BOT_UUID_PREFIX + name).getBytes(StandardCharsets.UTF_8));
        return derived.equals(uuid);
    }
}
