/*
 * Makes the steering column a StationBlock by supplying its SteeringColumnBlockEntity, a
 * side-aware ticker, the engage step and its menu. StationBlock's right-click handling chooses, on
 * the server, between opening the menu on a sneak and engage otherwise. Each tick is routed to a
 * static client or server routine on the block entity.
 */
package net.l12.aerocompact.content;

import net.l12.aerocompact.network.AeroPackets;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The steering column: right click to take the wheel, sneak right click to set its frequencies. */
public class SteeringColumnBlock extends StationBlock {

    public SteeringColumnBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SteeringColumnBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (tickerLevel, pos, tickerState, be) -> {
            // A block entity of another type at this position is ignored before the side check.
            if (!(be instanceof SteeringColumnBlockEntity column)) return;
            // Client and server copies run separate static routines, chosen by the ticking level's
            // side.
            if (tickerLevel.isClientSide) SteeringColumnBlockEntity.clientTick(tickerLevel, pos, tickerState, column);
            else SteeringColumnBlockEntity.serverTick(tickerLevel, pos, tickerState, column);
        };
    }

    @Override
    protected void engage(ServerPlayer player, BlockEntity blockEntity, BlockPos pos) {
        // The wheel-mode packet is sent only when claimDriver succeeds, so a player refused the
        // column gets no mode change.
        if (blockEntity instanceof SteeringColumnBlockEntity column && column.claimDriver(player))
            AeroPackets.sendWheelMode(player, pos, true);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory, BlockEntity blockEntity) {
        // The cast relies on newBlockEntity always making a SteeringColumnBlockEntity for this
        // block.
        return new SteeringColumnMenu(containerId, inventory, (SteeringColumnBlockEntity) blockEntity);
    }
}
