// Stand-in for Create's block entries that the mod draws.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.bearing.BearingBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class AllBlocks {
    /**
     * Built directly rather than registered, unlike Create's entry.
     */
    public static final BlockEntry<BearingBlock> MECHANICAL_BEARING = new BlockEntry<>(new BearingBlock(BlockBehaviour.Properties.of()));

    private AllBlocks() {}

    public record BlockEntry<T extends net.minecraft.world.level.block.Block>(T get) {
        public BlockState getDefaultState() {
            return get.defaultBlockState();
        }
    }
}
