// Stand-in for Minecraft's registry lookup; items here resolve through BuiltInRegistries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
