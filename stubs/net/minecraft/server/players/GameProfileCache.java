// Stand-in for Minecraft's GameProfileCache: profiles of players seen before.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    /** add */
    public void m_11010_(GameProfile profile) { profiles.put(profile.getId(), profile); }

    /** get */
    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(profiles.get(id)); }
}
