// Stand-in for Catnip's angle helpers.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public final class AngleHelper {
    private AngleHelper() {}

    public static float rad(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    /** Yaw of a horizontal direction in degrees: south 0, west 90, north 180, east 270. */
    public static float horizontalAngle(Direction facing) {
        return switch (facing) {
            case WEST -> 90;
            case NORTH -> 180;
            case EAST -> 270;
            default -> 0;
        };
    }

    /** Pitch of a direction in degrees: up -90, down 90, level 0. */
    public static float verticalAngle(Direction facing) {
        return facing == Direction.UP ? -90 : facing == Direction.DOWN ? 90 : 0;
    }
}
