// Stand-in for Minecraft's CompoundTag: keeps typed values by key; missing keys read as ""/0/false/empty.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag extends Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    public void m_128356_(String key, long v) { values.put(key, v); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    /**
     * A missing key gives null here, whereas Minecraft's throws; Minecraft's also stores UUIDs as
     * int arrays.
     */
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under {@code key} when its elements have type {@code type}, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type)) return l;
        return new ListTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Unlike Minecraft's NBT, entries are count-prefixed, with the key before the type byte
        // and no end tag.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            writeValue(e.getValue(), out);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            tag.values.put(key, readValue(in.readByte(), in));
        }
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
