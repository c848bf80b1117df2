// Stand-in for Minecraft's placement context.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level level, Player player, BlockPos pos, Direction clickedFace) {
    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public BlockPos getClickedPos() { return pos; }
    public Direction getClickedFace() { return clickedFace; }
    /**
     * Without a player Minecraft gives north, but here a player is required.
     */
    public Direction getHorizontalDirection() { return player.getDirection(); }
}
