// Stand-in for Sable's propeller: the direction it pushes along and how hard.
package dev.ryanhcode.sable.api.block.propeller;

import net.minecraft.core.Direction;

public interface BlockEntityPropeller {
    Direction getBlockDirection();

    double getThrust();

    double getAirflow();
}
