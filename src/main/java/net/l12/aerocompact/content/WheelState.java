package net.l12.aerocompact.content;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

/**
 * The wheel input: a steering deflection and three pedals. Wheel channels read a strength of
 * 1..15 in the matching direction, pedal channels read 15 or 0.
 *
 * @param steer   -1..1, negative steers left
 * @param pedal1  first pedal
 * @param pedal2  second pedal
 * @param pedal3  third pedal
 */
public record WheelState(float steer, boolean pedal1, boolean pedal2, boolean pedal3) {

	/** Centred wheel, all pedals released. */
	public static final WheelState NEUTRAL = new WheelState(0f, false, false, false);

	/**
	 * These bits are written to both the network and saved data, so changing them misreads
	 * existing state.
	 */
	private static final int FLAG_PEDAL_1 = 1;
	private static final int FLAG_PEDAL_2 = 1 << 1;
	private static final int FLAG_PEDAL_3 = 1 << 2;

	/** Steering deflections at or below this read as dead centre. */
	private static final float DEAD_ZONE = 0.02F;

	/** Steer as a float, then the pedal flags as a byte. */
	public static final StreamCodec<ByteBuf, WheelState> STREAM_CODEC = StreamCodec.of(
		(buf, state) -> {
			ByteBufCodecs.FLOAT.encode(buf, state.steer);
			// Only the low three bits are ever set, so the mask fits in a byte.
			buf.writeByte(state.flags());
		},
		buf -> {
			final float steer = ByteBufCodecs.FLOAT.decode(buf);
			// Decoding goes through of(), so a NaN or out-of-range steer from the wire is
			// sanitised.
			return of(steer, buf.readByte());
		});

	/** Builds a state from a steering value (clamped, non-finite read as 0) and a pedal bitmask. */
	public static WheelState of(final float steer, final int flags) {
		// NaN would pass a plain clamp, so non-finite values are zeroed first. Flag bits above the
		// third are ignored.
		return new WheelState(Float.isFinite(steer) ? Mth.clamp(steer, -1f, 1f) : 0f,
			(flags & FLAG_PEDAL_1) != 0, (flags & FLAG_PEDAL_2) != 0, (flags & FLAG_PEDAL_3) != 0);
	}

	/** The pedals as a flag bitmask. */
	public int flags() {
		return (pedal1 ? FLAG_PEDAL_1 : 0) | (pedal2 ? FLAG_PEDAL_2 : 0) | (pedal3 ? FLAG_PEDAL_3 : 0);
	}

	/** Indexed by pedal; any index above 1 reads the third pedal. */
	public boolean pedal(final int index) {
		return switch (index) {
			case 0 -> pedal1;
			case 1 -> pedal2;
			// Negative indices also land here and read the third pedal.
			default -> pedal3;
		};
	}

	/** The strength emitted on a wheel channel (pedals read 15 or 0). */
	public int signal(final WheelChannel channel) {
		return switch (channel) {
			// Negating the steer makes each wheel channel see only its own direction, with the
			// opposite one reading 0.
			case WHEEL_LEFT -> directionalSignal(-steer);
			case WHEEL_RIGHT -> directionalSignal(steer);
			case PEDAL_1 -> pedal1 ? 15 : 0;
			case PEDAL_2 -> pedal2 ? 15 : 0;
			case PEDAL_3 -> pedal3 ? 15 : 0;
		};
	}

	/**
	 * The single-channel reading of a steering deflection: any input past the dead zone reads at
	 * least 1, and full lock tops out at 15.
	 */
	public static int directionalSignal(final float deflection) {
		// Worked values: 0.02 gives 0 (not past the dead zone), 0.03 gives ceil(0.45) = 1, 0.5
		// gives ceil(7.5) = 8, and 1.0 gives 15.
		return deflection > DEAD_ZONE ? Mth.clamp(Mth.ceil(deflection * 15), 1, 15) : 0;
	}

	/** Releases the pedals while leaving the wheel where it is. */
	public WheelState withPedalsReleased() {
		return new WheelState(steer, false, false, false);
	}

	/** Released pedals and a centred wheel. */
	public WheelState releasedAndCentred() {
		return NEUTRAL;
	}

	public void save(final CompoundTag tag) {
		tag.putFloat("Steer", steer);
		tag.putByte("Pedals", (byte) flags());
	}

	public static WheelState load(final CompoundTag tag) {
		// Missing tags read as 0, which yields a neutral state.
		return of(tag.getFloat("Steer"), tag.getByte("Pedals"));
	}
}
