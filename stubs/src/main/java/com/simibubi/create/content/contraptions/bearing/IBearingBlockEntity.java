// Stand-in for Create's bearing controller.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.contraptions.IControlContraption;

public interface IBearingBlockEntity extends IControlContraption {
    boolean isWoodenTop();

    void setAngle(float angle);
}
