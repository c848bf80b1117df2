// Stand-in for Create's contraption: the blocks it picked up, by their place in the world.
package com.simibubi.create.content.contraptions;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public abstract class Contraption {
    /** Far more than any one structure the host builds; a bound for the search. */
    private static final int MAX_BLOCKS = 2048;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    /** Collects the block at start and every block touching it, never the one at exclude. */
    protected boolean searchMovedStructure(Level level, BlockPos start, BlockPos exclude) throws AssemblyException {
        if (level.getBlockState(start).isAir()) return false;
        Deque<BlockPos> frontier = new ArrayDeque<>();
        frontier.add(start);
        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            if (pos.equals(exclude) || blocks.containsKey(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            if (state.getPistonPushReaction() == PushReaction.BLOCK)
                throw new AssemblyException("Unmovable block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
            if (blocks.size() >= MAX_BLOCKS) throw new AssemblyException("Structure too big");
            blocks.put(pos, state);
            for (Direction direction : Direction.values()) frontier.add(pos.relative(direction));
        }
        return true;
    }

    public void removeBlocksFromWorld(Level level, BlockPos offset) {
        blocks.keySet().forEach(pos -> level.setBlock(pos.offset(offset.getX(), offset.getY(), offset.getZ()), Blocks.AIR.defaultBlockState(), 3));
    }

    /** Puts the blocks back where they came from. */
    public void addBlocksToWorld(Level level) {
        blocks.forEach((pos, state) -> level.setBlock(pos, state, 3));
    }
}
