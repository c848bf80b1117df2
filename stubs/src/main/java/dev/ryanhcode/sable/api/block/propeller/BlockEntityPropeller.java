// Stand-in for Sable's propeller: the direction it pushes along, how hard, and whether it pushes at all.
package dev.ryanhcode.sable.api.block.propeller;

import net.minecraft.core.Direction;

public interface BlockEntityPropeller {
    Direction getBlockDirection();

    double getThrust();

    double getAirflow();

    boolean isActive();
}
