package com.lorvanex.news;

import static example.HostExample.OPTIONAL_MODS;
import static example.HostExample.render;

import com.lorvanex.news.client.NewsClientData;
import com.lorvanex.news.data.NewsEvent;
import com.lorvanex.news.data.NewsWorldData;
import com.lorvanex.news.manager.NewsManager;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once, as the host does, and gives each test a fresh server. */
public abstract class NewsTestBase {

    /** What the mod logged while it was constructed. */
    static final String START_LOG;

    static {
        OPTIONAL_MODS.forEach(id -> ModList.get().setLoaded(id, true));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            new CtNews();
        } finally {
            System.setErr(err);
        }
        START_LOG = log.toString(StandardCharsets.UTF_8);
    }

    protected final Map<String, byte[]> files = new HashMap<>();
    protected MinecraftServer server;
    private final List<Runnable> restore = new ArrayList<>();

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(files);
        Minecraft.m_91087_().m_91152_(null);
    }

    @AfterEach
    void stopServer() {
        restore.forEach(Runnable::run);
        server.stop();
    }

    /** Sets a config value for this test only. */
    protected <T> void set(ForgeConfigSpec.ConfigValue<T> value, T v) {
        T old = value.get();
        restore.add(0, () -> value.set(old));
        value.set(v);
    }

    /** Starts {@code bridge} as if its mod had not been found, for this test only. */
    protected void absent(String modId, Class<?> bridge) throws Exception {
        Field available = bridge.getDeclaredField("available");
        available.setAccessible(true);
        available.set(null, false);
        ModList.get().setLoaded(modId, false);
        Method register = bridge.getMethod("registerIfPresent");
        register.invoke(null);
        restore.add(0, () -> {
            ModList.get().setLoaded(modId, true);
            try {
                register.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    protected ServerPlayer login(String name) {
        return login(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
    }

    protected ServerPlayer login(String name, UUID id) {
        ServerPlayer p = new ServerPlayer(server, new GameProfile(id, name));
        server.m_6846_().login(p);
        return p;
    }

    protected static UUID botId(String name) {
        return UUID.nameUUIDFromBytes(("LorvaNexBot:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 server ticks, so the manager acts exactly once. */
    protected void tick200() {
        for (int i = 0; i < 200; i++) server.tickServer();
    }

    protected NewsWorldData data() { return NewsWorldData.get(server); }

    protected List<String> headlines() {
        return data().today.events.stream().map(NewsEvent::headline).toList();
    }

    /** Sends {@code player} a digest through the channel to a client logged in as them. */
    protected NewsClientData digest(ServerPlayer player) {
        Minecraft.m_91087_().loggedInAs = player;
        NewsManager.get().sendDigest(server, player, false);
        return NewsClientData.get();
    }

    /** {@code player} types /news on a client logged in as them; returns the screen it opened. */
    protected Screen openNews(ServerPlayer player) throws Exception {
        Minecraft.m_91087_().loggedInAs = player;
        server.m_129892_().m_82094_().execute("news", player.m_20203_());
        return Minecraft.m_91087_().f_91080_;
    }

    static List<String> texts(Screen screen) {
        return render(screen).stream().map(GuiGraphics.Text::text).toList();
    }
}
