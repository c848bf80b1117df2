/*
 * Carries a block position and a flag for entering or leaving engine control, in both directions.
 * The server acts only on false, releasing the sender from that engine. The client passes it to
 * handleEngineMode.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇄ serveur : entrée/sortie en mode de pilotage du moteur. */
public record EngineModePayload(BlockPos pos, boolean active) implements CustomPacketPayload {
    public static final Type<EngineModePayload> TYPE = new Type<>(AeroCompact.id("engine_mode"));
    /**
     * Encodes pos, then the boolean. Decoding feeds the canonical constructor in the same order,
     * so reordering these pairs changes the wire format on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EngineModePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, EngineModePayload::pos,
            ByteBufCodecs.BOOL, EngineModePayload::active,
            EngineModePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
