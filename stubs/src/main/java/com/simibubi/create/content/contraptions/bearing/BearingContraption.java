// Stand-in for Create's bearing contraption: what stands in front of the bearing, and all that touches it.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class BearingContraption extends Contraption {
    private final Direction facing;

    public BearingContraption(boolean isWindmill, Direction facing) {
        this.facing = facing;
    }

    public boolean assemble(Level level, BlockPos pos) throws AssemblyException {
        return searchMovedStructure(level, pos.relative(facing), pos);
    }
}
