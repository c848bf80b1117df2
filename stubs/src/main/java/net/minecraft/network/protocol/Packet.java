// Stand-in for Minecraft's packet.
package net.minecraft.network.protocol;

public interface Packet<T> {}
