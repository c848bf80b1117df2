/*
 * Builds the client config spec that AeroCompact registers, grouping sixteen settings into input,
 * visuals, sound, engine and steering sections. The static block passes the private constructor to
 * configure, and the constructor defines every entry on the builder in order. The returned pair
 * yields both the finished spec and the instance whose fields are then copied into public static
 * constants. Code elsewhere reads a setting through its constant's get(), which returns the value
 * loaded from the client config file.
 */
package net.l12.aerocompact;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class Config {
    public static final ModConfigSpec CLIENT_SPEC;

    public static final ModConfigSpec.DoubleValue MOUSE_SENSITIVITY;
    public static final ModConfigSpec.BooleanValue INVERT_PITCH;
    public static final ModConfigSpec.BooleanValue SELF_CENTERING;
    public static final ModConfigSpec.DoubleValue SELF_CENTERING_SPEED;
    public static final ModConfigSpec.DoubleValue STICK_MAX_ANGLE;
    public static final ModConfigSpec.DoubleValue THROTTLE_MAX_ANGLE;
    public static final ModConfigSpec.DoubleValue SOUND_VOLUME;
    public static final ModConfigSpec.DoubleValue PROPELLER_SPEED;
    public static final ModConfigSpec.DoubleValue ENGINE_VOLUME;
    public static final ModConfigSpec.DoubleValue ENGINE_SENSITIVITY;
    public static final ModConfigSpec.BooleanValue STEER_WITH_KEYS;
    public static final ModConfigSpec.DoubleValue WHEEL_SENSITIVITY;
    public static final ModConfigSpec.DoubleValue WHEEL_KEY_SPEED;
    public static final ModConfigSpec.BooleanValue WHEEL_SELF_CENTERING;
    public static final ModConfigSpec.DoubleValue WHEEL_MAX_ANGLE;
    public static final ModConfigSpec.DoubleValue PEDAL_MAX_ANGLE;

    static {
        // configure calls the constructor once with the builder and builds the spec only after it
        // returns, so every entry must be defined inside the constructor.
        Pair<Config, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Config::new);
        CLIENT_SPEC = pair.getRight();
        // The instance only exists to carry the value handles out of the constructor; after the
        // copies below it is no longer referenced.
        Config c = pair.getLeft();
        MOUSE_SENSITIVITY = c.mouseSensitivity;
        INVERT_PITCH = c.invertPitch;
        SELF_CENTERING = c.selfCentering;
        SELF_CENTERING_SPEED = c.selfCenteringSpeed;
        STICK_MAX_ANGLE = c.stickMaxAngle;
        THROTTLE_MAX_ANGLE = c.throttleMaxAngle;
        SOUND_VOLUME = c.soundVolume;
        PROPELLER_SPEED = c.propellerSpeed;
        ENGINE_VOLUME = c.engineVolume;
        ENGINE_SENSITIVITY = c.engineSensitivity;
        STEER_WITH_KEYS = c.steerWithKeys;
        WHEEL_SENSITIVITY = c.wheelSensitivity;
        WHEEL_KEY_SPEED = c.wheelKeySpeed;
        WHEEL_SELF_CENTERING = c.wheelSelfCentering;
        WHEEL_MAX_ANGLE = c.wheelMaxAngle;
        PEDAL_MAX_ANGLE = c.pedalMaxAngle;
    }

    /**
     * Instance fields are set by the constructor and read only by the static block, which is why
     * they can stay private and final.
     */
    private final ModConfigSpec.DoubleValue mouseSensitivity;
    private final ModConfigSpec.BooleanValue invertPitch;
    private final ModConfigSpec.BooleanValue selfCentering;
    private final ModConfigSpec.DoubleValue selfCenteringSpeed;
    private final ModConfigSpec.DoubleValue stickMaxAngle;
    private final ModConfigSpec.DoubleValue throttleMaxAngle;
    private final ModConfigSpec.DoubleValue soundVolume;
    private final ModConfigSpec.DoubleValue propellerSpeed;
    private final ModConfigSpec.DoubleValue engineVolume;
    private final ModConfigSpec.DoubleValue engineSensitivity;
    private final ModConfigSpec.BooleanValue steerWithKeys;
    private final ModConfigSpec.DoubleValue wheelSensitivity;
    private final ModConfigSpec.DoubleValue wheelKeySpeed;
    private final ModConfigSpec.BooleanValue wheelSelfCentering;
    private final ModConfigSpec.DoubleValue wheelMaxAngle;
    private final ModConfigSpec.DoubleValue pedalMaxAngle;

    private Config(ModConfigSpec.Builder builder) {
        // Each push is matched by a pop before the next section starts; a missing pop would nest
        // later sections, so a key such as steering.wheelMaxAngle would move under the previous
        // section's path.
        builder.comment("Controls how the joystick reads your mouse while you are flying it.")
                .push("input");

        // defineInRange takes name, default, minimum and maximum, so the default 0.005 sits inside
        // 0.0005 to 0.1.
        mouseSensitivity = builder
                .comment("Stick deflection per pixel of mouse movement. Higher = twitchier.")
                .defineInRange("mouseSensitivity", 0.005, 0.0005, 0.1);
        invertPitch = builder
                .comment("Push the mouse forward to pitch up instead of down.")
                .define("invertPitch", false);
        selfCentering = builder
                .comment("Spring the stick back to centre when the mouse is still.")
                .define("selfCentering", false);
        // The upper bound 1.0 is the largest value this range accepts; the default is 0.15 with
        // 0.01 as the floor.
        selfCenteringSpeed = builder
                .comment("Fraction of the remaining deflection bled off each tick while self-centering.")
                .defineInRange("selfCenteringSpeed", 0.15, 0.01, 1.0);

        builder.pop();

        builder.comment("Purely cosmetic: how far the moving parts travel.")
                .push("visuals");

        // Degrees from 1 to 45, default 22; the minimum of 1 keeps zero out of this range.
        stickMaxAngle = builder
                .comment("Maximum tilt of the control column, in degrees, at full deflection.")
                .defineInRange("stickMaxAngle", 22.0, 1.0, 45.0);
        throttleMaxAngle = builder
                .comment("Throttle lever travel, in degrees, from centre to either stop.")
                .defineInRange("throttleMaxAngle", 27.0, 1.0, 60.0);
        // Capped at 360 degrees per tick, default 180.
        propellerSpeed = builder
                .comment("Degrees the engine's propeller turns per tick at full throttle.")
                .defineInRange("propellerSpeed", 180.0, 1.0, 360.0);

        builder.pop();

        // This section is pushed without a comment, so its header in the file has no description
        // line.
        builder.push("sound");

        // Unlike the other ranges, this one and engineVolume allow 0 as their minimum.
        soundVolume = builder
                .comment("Volume of the joystick's own sounds. 0 disables them.")
                .defineInRange("soundVolume", 0.35, 0.0, 1.0);
        engineVolume = builder
                .comment("Volume of the engine's running sound. 0 disables it.")
                .defineInRange("engineVolume", 0.6, 0.0, 1.0);

        builder.pop();

        builder.comment("The engine's own throttle, worked by holding right click and moving the mouse.")
                .push("engine");

        // Same bounds as mouseSensitivity but a lower default, 0.004 instead of 0.005.
        engineSensitivity = builder
                .comment("Throttle travel per pixel of vertical mouse movement. Higher = twitchier.")
                .defineInRange("engineSensitivity", 0.004, 0.0005, 0.1);

        builder.pop();

        builder.comment("The steering column: a wheel and three pedals.")
                .push("steering");

        // comment takes several strings, and each is written as its own comment line above the
        // key.
        steerWithKeys = builder
                .comment("Steer with A and D instead of the mouse.",
                        "The camera stays locked either way; this only decides what turns the wheel.")
                .define("steerWithKeys", false);
        wheelSensitivity = builder
                .comment("Wheel travel per pixel of horizontal mouse movement, when steering with the mouse.")
                .defineInRange("wheelSensitivity", 0.001, 0.0005, 0.1);
        // Range 0.005 to 1.0 per tick, default 0.05.
        wheelKeySpeed = builder
                .comment("Wheel travel per tick while A or D is held, when steering with the keys.")
                .defineInRange("wheelKeySpeed", 0.05, 0.005, 1.0);
        wheelSelfCentering = builder
                .comment("Let the wheel fall back to straight ahead when nothing is turning it.",
                        "Also decides whether it recentres when the driver lets go of the controls.")
                .define("wheelSelfCentering", false);
        // The range runs from 15 to 720 degrees, so values past a full turn are accepted; default
        // 45.
        wheelMaxAngle = builder
                .comment("How far the wheel turns, in degrees, at full lock.")
                .defineInRange("wheelMaxAngle", 45.0, 15.0, 720.0);
        // The range is symmetric around zero, from -45 to 45, so a negative angle passes
        // validation; default 12.
        pedalMaxAngle = builder
                .comment("How far a pedal swings, in degrees, when fully pressed.")
                .defineInRange("pedalMaxAngle", 12.0, -45.0, 45.0);

        builder.pop();
    }
}
