package net.l12.aerocompact.content;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

/**
 * The state of a {@link JoystickBlockEntity}: the stick's deflection, the throttle setting, and
 * which momentary triggers are held.
 *
 * <p>Deflections are normalized to {@code [-1, 1]}; scaled to 0–15 they become the signal
 * strength. Immutable.</p>
 */
public record JoystickState(float roll, float pitch, int throttle,
                            boolean triggerLeft, boolean triggerRight, boolean button) {

    public static final JoystickState NEUTRAL = new JoystickState(0f, 0f, 0, false, false, false);

    private static final int FLAG_TRIGGER_LEFT = 1;
    private static final int FLAG_TRIGGER_RIGHT = 1 << 1;
    private static final int FLAG_BUTTON = 1 << 2;

    /** Deflections at or below this read as no signal in {@link #directionalSignal}. */
    private static final float DIRECTION_DEAD_ZONE = 0.02f;

    /** Clamps an axis into {@code [-1, 1]}; non-finite values become 0. */
    private static float clampAxis(float v) {
        // Non-finite input, e.g. NaN from a packet or a tag, reads as a centred axis instead of
        // being passed to the clamp.
        return Float.isFinite(v) ? Mth.clamp(v, -1f, 1f) : 0f;
    }

    /** Builds a state from raw bits, clamping everything into range and zeroing non-finite inputs. */
    public static JoystickState of(float roll, float pitch, int throttle, int flags) {
        return new JoystickState(
                clampAxis(roll), clampAxis(pitch),
                Mth.clamp(throttle, 0, 15),
                (flags & FLAG_TRIGGER_LEFT) != 0,
                (flags & FLAG_TRIGGER_RIGHT) != 0,
                (flags & FLAG_BUTTON) != 0);
    }

    public static final StreamCodec<ByteBuf, JoystickState> STREAM_CODEC = StreamCodec.of(
            (buf, s) -> {
                ByteBufCodecs.FLOAT.encode(buf, s.roll);
                ByteBufCodecs.FLOAT.encode(buf, s.pitch);
                // A throttle of 0–15 and flags of 0–7 each fit in one byte.
                buf.writeByte(s.throttle);
                buf.writeByte(s.flags());
            },
            buf -> {
                float roll = ByteBufCodecs.FLOAT.decode(buf);
                float pitch = ByteBufCodecs.FLOAT.decode(buf);
                // readByte is signed, so a hostile or corrupt value can be negative or too large.
                // of() clamps the throttle back into 0–15 and reads only the three flag bits.
                int throttle = buf.readByte();
                int flags = buf.readByte();
                return JoystickState.of(roll, pitch, throttle, flags);
            });

    /** Packs the momentary inputs into bit flags. */
    public int flags() {
        return (triggerLeft ? FLAG_TRIGGER_LEFT : 0)
                | (triggerRight ? FLAG_TRIGGER_RIGHT : 0)
                | (button ? FLAG_BUTTON : 0);
    }

    /** The comparator signal this state puts on {@code channel} (0–15). */
    public int signal(JoystickChannel channel) {
        return switch (channel) {
            // Each stick direction is one-sided: only deflection toward it gives a signal.
            case STICK_FORWARD -> directionalSignal(-pitch);
            case STICK_BACK -> directionalSignal(pitch);
            case STICK_LEFT -> directionalSignal(-roll);
            case STICK_RIGHT -> directionalSignal(roll);
            case THROTTLE -> throttle;
            case TRIGGER_LEFT -> triggerLeft ? 15 : 0;
            case TRIGGER_RIGHT -> triggerRight ? 15 : 0;
            case BUTTON -> button ? 15 : 0;
        };
    }

    /** Comparator signal (0–15) for a one-directional stick deflection of {@code deflection}. */
    public static int directionalSignal(float deflection) {
        // Written as a negated comparison so NaN also yields 0.
        if (!(deflection > DIRECTION_DEAD_ZONE)) return 0;
        // Any deflection past the dead zone gives at least 1. For example, 0.03 × 15 = 0.45 rounds
        // up to 1, 0.5 gives 8 and 1.0 gives 15.
        return Mth.clamp(Mth.ceil(deflection * 15f), 1, 15);
    }

    /** The state once the momentary inputs come up: triggers and button released. */
    public JoystickState withMomentariesReleased() {
        return new JoystickState(roll, pitch, throttle, false, false, false);
    }

    /** {@link #withMomentariesReleased()} plus a return of the stick to centre. The throttle holds. */
    public JoystickState releasedAndCentred() {
        return new JoystickState(0f, 0f, throttle, false, false, false);
    }

    /** Writes the state into {@code tag}, consumed by {@link #load}. */
    public void save(CompoundTag tag) {
        tag.putFloat("Roll", roll);
        tag.putFloat("Pitch", pitch);
        // The throttle is 0–15, so the byte cast is lossless.
        tag.putByte("Throttle", (byte) throttle);
        tag.putByte("Flags", (byte) flags());
    }

    /** Rebuilds a state from {@code tag}, defaulting anything absent to neutral/off/zero. */
    public static JoystickState load(CompoundTag tag) {
        // Missing keys read as 0, which makes a neutral state. Going through of() clamps
        // out-of-range stored values.
        return of(tag.getFloat("Roll"), tag.getFloat("Pitch"),
                tag.getByte("Throttle"), tag.getByte("Flags"));
    }
}
