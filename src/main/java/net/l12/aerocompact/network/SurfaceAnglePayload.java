/*
 * Server-to-client broadcast of a control surface's target angle at a block position. It is sent
 * by broadcastSurfaceAngle to players tracking the chunk and handled by
 * ClientPayloadHandler.handleSurfaceAngle; no client ever sends it.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Serveur → clients suivant le bloc : angle cible d'une
 *  {@link net.l12.aerocompact.content.ControlSurfaceBlockEntity}. */
public record SurfaceAnglePayload(BlockPos pos, float targetAngle) implements CustomPacketPayload {
    public static final Type<SurfaceAnglePayload> TYPE = new Type<>(AeroCompact.id("surface_angle"));
    /**
     * The float goes over the wire as four bytes at full precision. The codec applies no clamp, so
     * the client receives whatever target the server passed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SurfaceAnglePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, SurfaceAnglePayload::pos,
            ByteBufCodecs.FLOAT, SurfaceAnglePayload::targetAngle,
            SurfaceAnglePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
