package net.l12.aerocompact.content;

import net.minecraft.network.chat.Component;

/**
 * The eight channels the joystick drives, each with the range class it transmits in:
 * stick axes are directional, the throttle is analog, triggers and button are binary.
 */
public enum JoystickChannel {
    /**
     * Declaration order sets the ordinals, which fix the saved frequency layout and the link
     * array. Reordering shifts saved frequencies onto other channels.
     */
    STICK_FORWARD("stick_forward", Range.DIRECTIONAL),
    STICK_BACK("stick_back", Range.DIRECTIONAL),
    STICK_LEFT("stick_left", Range.DIRECTIONAL),
    STICK_RIGHT("stick_right", Range.DIRECTIONAL),
    THROTTLE("throttle", Range.ANALOG),
    TRIGGER_LEFT("trigger_left", Range.BINARY),
    TRIGGER_RIGHT("trigger_right", Range.BINARY),
    BUTTON("button", Range.BINARY);

    /** Range class a channel transmits in. */
    public enum Range {
        DIRECTIONAL("directional"),
        ANALOG("analog"),
        BINARY("binary");

        private final String id;

        Range(String id) {
            this.id = id;
        }

        public Component label() {
            return Component.translatable("gui.aerocompact.range." + id);
        }
    }

    /**
     * Cached because values() returns a new array on every call.
     */
    public static final JoystickChannel[] VALUES = values();
    public static final int COUNT = VALUES.length;

    private final String id;
    private final Range range;

    JoystickChannel(String id, Range range) {
        this.id = id;
        this.range = range;
    }

    public String id() {
        return id;
    }

    public Range range() {
        return range;
    }

    public Component label() {
        return Component.translatable("gui.aerocompact.channel." + id);
    }

    /** Index of this channel's first frequency slot in the flat two-per-channel array. */
    public int firstSlot() {
        // For example, THROTTLE has ordinal 4 and so uses slots 8 and 9.
        return ordinal() * 2;
    }
}
