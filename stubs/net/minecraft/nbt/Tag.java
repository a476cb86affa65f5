// Stand-in for Minecraft's Tag: the base of the NBT values the mod stores.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class Tag {
    /** Writes this tag's payload; {@link #read} reads it back for the given type id. */
    public abstract void write(DataOutput out) throws IOException;

    public abstract byte getId();

    /**
     * Id 1 holds a boolean and id 11 a UUID as two longs here; in Minecraft they are byte and
     * int-array tags.
     */
    static Object readValue(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> in.readBoolean();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 8 -> in.readUTF();
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> new java.util.UUID(in.readLong(), in.readLong());
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    static void writeValue(Object value, DataOutput out) throws IOException {
        if (value instanceof Boolean b) { out.writeByte(1); out.writeBoolean(b); }
        else if (value instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
        else if (value instanceof Long l) { out.writeByte(4); out.writeLong(l); }
        else if (value instanceof String s) { out.writeByte(8); out.writeUTF(s); }
        else if (value instanceof java.util.UUID u) {
            out.writeByte(11); out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits());
        } else { Tag t = (Tag) value; out.writeByte(t.getId()); t.write(out); }
    }
}
