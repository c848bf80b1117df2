// Stand-in for Create's contraption turned by a controller: it holds the angle and the axis.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class ControlledContraptionEntity extends AbstractContraptionEntity {
    private Direction.Axis rotationAxis = Direction.Axis.Y;
    private float angle;

    protected ControlledContraptionEntity(Level level, Contraption contraption) {
        super(level, contraption);
    }

    public static ControlledContraptionEntity create(Level level, IControlContraption controller, Contraption contraption) {
        return new ControlledContraptionEntity(level, contraption);
    }

    public void setRotationAxis(Direction.Axis axis) { rotationAxis = axis; }
    public Direction.Axis getRotationAxis() { return rotationAxis; }
    public void setAngle(float angle) { this.angle = angle; }
    /**
     * The partial tick is ignored and the last set angle comes back, while Create interpolates
     * between the previous and current angle.
     */
    public float getAngle(float partialTicks) { return angle; }
    public boolean isStalled() { return false; }
}
