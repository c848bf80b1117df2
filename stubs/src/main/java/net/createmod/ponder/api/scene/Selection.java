// Stand-in for Ponder's block selection.
package net.createmod.ponder.api.scene;

import java.util.Set;

import net.minecraft.core.BlockPos;

public record Selection(Set<BlockPos> positions) {
    @Override
    public String toString() {
        return positions.size() == 1 ? positions.iterator().next().toString() : positions.size() + " blocks";
    }
}
