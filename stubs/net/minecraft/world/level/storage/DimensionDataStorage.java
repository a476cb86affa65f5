// Stand-in for Minecraft's DimensionDataStorage: hands back each SavedData, loading it from its saved bytes once.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, byte[]> files;

    public DimensionDataStorage(Map<String, byte[]> files) { this.files = files; }

    /** computeIfAbsent */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            byte[] file = files.get(n);
            return file == null ? factory.get() : loader.apply(new FriendlyByteBuf(file).m_130260_());
        });
    }

    /** save: writes every dirty SavedData back to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            files.put(name, new FriendlyByteBuf().m_130079_(data.m_7176_(new CompoundTag())).array());
            data.m_77760_(false);
        });
    }
}
