// Stand-in for Mojang's input constants. Keyboard state is what the host's player presses; there is no window.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LALT = 342;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_RALT = 346;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private static final Set<Integer> PRESSED = new HashSet<>();

    private InputConstants() {}

    public static boolean isKeyDown(long window, int key) {
        return PRESSED.contains(key);
    }

    /** The keyboard: what the host's player holds down. */
    public static void setKeyDown(int key, boolean down) {
        if (down) PRESSED.add(key);
        else PRESSED.remove(key);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public Type getType() { return type; }
        public int getValue() { return value; }
    }
}
