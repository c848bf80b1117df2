// Stand-in for Create's value box placement.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class ValueBoxTransform {
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /** A box sits on one of the block's sides, where the player looks. */
    public abstract static class Sided extends ValueBoxTransform {
        protected net.minecraft.core.Direction direction = net.minecraft.core.Direction.UP;

        protected abstract boolean isSideActive(BlockState state, net.minecraft.core.Direction side);
    }
}
