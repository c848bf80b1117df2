// Stand-in for Create's bearing block.
package com.simibubi.create.content.contraptions.bearing;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * No kinetics or placement facing here, unlike Create's bearing.
 */
public class BearingBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BearingBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
