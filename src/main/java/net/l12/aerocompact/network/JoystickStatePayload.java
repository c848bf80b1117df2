/*
 * Server-to-client broadcast of a joystick's current control state, built by broadcastState and
 * sent to every player tracking the block's chunk. On the client it is handled by
 * ClientPayloadHandler.handleState.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.content.JoystickState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → clients suivant le bloc : état de contrôle courant d'un joystick (diffusion). */
public record JoystickStatePayload(BlockPos pos, JoystickState state) implements CustomPacketPayload {
    public static final Type<JoystickStatePayload> TYPE = new Type<>(AeroCompact.id("joystick_state"));
    /**
     * Same wire layout as JoystickInputPayload, position then JoystickState, but under its own
     * type id, so the two directions are registered and handled separately.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JoystickStatePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, JoystickStatePayload::pos,
            JoystickState.STREAM_CODEC, JoystickStatePayload::state,
            JoystickStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
