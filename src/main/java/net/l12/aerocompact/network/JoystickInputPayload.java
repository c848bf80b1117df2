/*
 * Client-to-server sample of the control state at a joystick position. The server applies it only
 * when the joystick is loaded, within 12 blocks of the sender, and the sender is its pilot.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.content.JoystickState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → serveur : échantillon de l'état de contrôle d'un opérateur. */
public record JoystickInputPayload(BlockPos pos, JoystickState state) implements CustomPacketPayload {
    public static final Type<JoystickInputPayload> TYPE = new Type<>(AeroCompact.id("joystick_input"));
    /**
     * Only the position is added here; the state's own layout lives entirely in
     * JoystickState.STREAM_CODEC, so changing that codec changes this packet too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JoystickInputPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, JoystickInputPayload::pos,
            JoystickState.STREAM_CODEC, JoystickInputPayload::state,
            JoystickInputPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
