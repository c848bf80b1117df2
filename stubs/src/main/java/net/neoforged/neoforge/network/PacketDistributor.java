// Stand-in for NeoForge's packet distributor; the host's network carries each payload through its codec.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import standin.Host;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Extra payloads are dropped; NeoForge sends them.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        Host.get().sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        Host.get().sendToClient(player, payload);
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload,
            CustomPacketPayload... others) {
        // Goes to every player, not only chunk trackers.
        for (ServerPlayer player : level.players()) Host.get().sendToClient(player, payload);
    }
}
