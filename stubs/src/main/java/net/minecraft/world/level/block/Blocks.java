// Stand-in for Minecraft's vanilla blocks that the host's world uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    /**
     * A plain Block here, while Minecraft's air is an AirBlock.
     */
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    public static final Block OAK_PLANKS = new Block(BlockBehaviour.Properties.of().strength(2f, 3f));
    public static final Block OBSIDIAN = new Block(BlockBehaviour.Properties.of().strength(50f, 1200f).pushReaction(PushReaction.BLOCK));

    private Blocks() {}
}
