// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ListTag extends Tag implements Iterable<Tag> {
    private final ArrayList<Tag> items = new ArrayList<>();

    @Override public byte getId() { return 9; }

    /**
     * Accepts mixed element types, unlike Minecraft's, which throws on a type that differs.
     */
    public boolean add(Tag t) { return items.add(t); }
    public Tag get(int i) { return items.get(i); }
    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    @Override public java.util.Iterator<Tag> iterator() { return items.iterator(); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(items.size());
        for (Tag t : items) writeValue(t, out);
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag list = new ListTag();
        for (int n = in.readInt(); n > 0; n--) list.add((Tag) readValue(in.readByte(), in));
        return list;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.items.equals(items); }
    @Override public int hashCode() { return items.hashCode(); }
    @Override public String toString() { return items.toString(); }
}
