/*
 * Steering-column state at a block position, in both directions. The driver's client sends it, and
 * the server applies it only for that column's driver. The server broadcasts the current state to
 * players tracking the chunk.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.content.WheelState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇄ serveur : état du volant de conduite ({@link WheelState}). */
public record WheelStatePayload(BlockPos pos, WheelState state) implements CustomPacketPayload {
    public static final Type<WheelStatePayload> TYPE = new Type<>(AeroCompact.id("wheel_state"));
    /**
     * The state's byte layout is defined by WheelState.STREAM_CODEC and follows the position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WheelStatePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, WheelStatePayload::pos,
            WheelState.STREAM_CODEC, WheelStatePayload::state,
            WheelStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
