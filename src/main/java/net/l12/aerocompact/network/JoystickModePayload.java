package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client ⇄ serveur : entrée/sortie en mode de contrôle. Côté serveur, seul un message avec
 *  {@code active} à faux est traité : il libère le joueur qui l'envoie. */
public record JoystickModePayload(BlockPos pos, boolean active) implements CustomPacketPayload {
    /**
     * Serverbound, only active == false is acted on; clientbound, it tells one player their mode.
     */
    public static final Type<JoystickModePayload> TYPE = new Type<>(AeroCompact.id("joystick_mode"));
    /**
     * Fields are written pos then active. Reordering them or changing a type needs a new protocol
     * version.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JoystickModePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, JoystickModePayload::pos,
            ByteBufCodecs.BOOL, JoystickModePayload::active,
            JoystickModePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
