/*
 * Carries an engine's throttle level at a block position, in both directions. From a client, the
 * server applies it only if the sender is that engine's pilot. The server broadcasts it to players
 * tracking the chunk.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇄ serveur : le niveau de poussée du moteur. */
public record EngineThrottlePayload(BlockPos pos, int throttle) implements CustomPacketPayload {
    public static final Type<EngineThrottlePayload> TYPE = new Type<>(AeroCompact.id("engine_throttle"));
    /**
     * VAR_INT keeps small values short on the wire, for example 0 to 127 in one byte. A negative
     * value always takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EngineThrottlePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, EngineThrottlePayload::pos,
            ByteBufCodecs.VAR_INT, EngineThrottlePayload::throttle,
            EngineThrottlePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
