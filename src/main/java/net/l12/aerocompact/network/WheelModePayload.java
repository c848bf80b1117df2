/*
 * Carries a block position and a flag for entering or leaving driving mode. The server sends it to
 * one player through sendWheelMode. From a client, only false is acted on, releasing the sender as
 * driver of that steering column.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇄ serveur : entrée/sortie en mode de conduite. Même sémantique que
 *  {@link JoystickModePayload}. */
public record WheelModePayload(BlockPos pos, boolean active) implements CustomPacketPayload {
    public static final Type<WheelModePayload> TYPE = new Type<>(AeroCompact.id("wheel_mode"));
    /**
     * Same layout as the joystick and engine mode payloads, position then a boolean; only the type
     * id tells them apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WheelModePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, WheelModePayload::pos,
            ByteBufCodecs.BOOL, WheelModePayload::active,
            WheelModePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
