// Stand-in for Minecraft's DimensionDataStorage: hands back each SavedData, loading it from its saved bytes once.
package net.minecraft.world.level.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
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
            if (file == null) return factory.get();
            try {
                return loader.apply(CompoundTag.read(new DataInputStream(new ByteArrayInputStream(file))));
            } catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }

    /** save: writes every dirty SavedData back to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                data.m_7176_(new CompoundTag()).write(new DataOutputStream(bytes));
            } catch (IOException e) { throw new UncheckedIOException(e); }
            files.put(name, bytes.toByteArray());
            data.m_77760_(false);
        });
    }
}
