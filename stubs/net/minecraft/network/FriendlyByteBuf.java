// Stand-in for Minecraft's FriendlyByteBuf: writes booleans and compound tags to bytes and reads them back.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    /** An empty buffer to write into. */
    public FriendlyByteBuf() {}

    /** A buffer that reads {@code data}. */
    public FriendlyByteBuf(byte[] data) { in = new DataInputStream(new ByteArrayInputStream(data)); }

    public byte[] array() { return bytes.toByteArray(); }

    public FriendlyByteBuf writeBoolean(boolean v) {
        try { out.writeBoolean(v); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    public boolean readBoolean() {
        try { return in.readBoolean(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** writeNbt */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try { tag.write(out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        try { return CompoundTag.read(in); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
