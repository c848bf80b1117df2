// Stand-in for Minecraft's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> entries = new ArrayList<>();

    @Override public byte getId() { return 9; }

    public byte getElementType() { return entries.isEmpty() ? 0 : entries.get(0).getId(); }
    public boolean add(Tag tag) { return entries.add(tag); }
    public int size() { return entries.size(); }
    public boolean isEmpty() { return entries.isEmpty(); }

    public CompoundTag getCompound(int index) {
        return index < entries.size() && entries.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        entries.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        // Compounds inside print through their own toString, so they show as Java maps rather than
        // SNBT.
        return entries.toString();
    }
}
