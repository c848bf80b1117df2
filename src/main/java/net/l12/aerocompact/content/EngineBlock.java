/*
 * Makes the engine a StationBlock by supplying its EngineBlockEntity, a ticker, the engage step
 * and the menu. StationBlock's useWithoutItem picks between these on the server: a sneak opens the
 * menu from createMenu, and any other right click calls engage.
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

/** The small airplane engine: right click to work its throttle, sneak right click for fuel and frequencies. */
public class EngineBlock extends StationBlock {

    public EngineBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EngineBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (tickerLevel, pos, tickerState, be) -> {
            // No side check here, so the same tick call runs on both client and server.
            if (be instanceof EngineBlockEntity engine) engine.tick();
        };
    }

    @Override
    protected void engage(ServerPlayer player, BlockEntity blockEntity, BlockPos pos) {
        // The mode packet goes only to a player whose claim succeeded, so a refused claim leaves
        // their client unchanged.
        if (blockEntity instanceof EngineBlockEntity engine && engine.claimPilot(player))
            AeroPackets.sendEngineMode(player, pos, true);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory, BlockEntity blockEntity) {
        // Unchecked cast: it holds because StationBlock passes the block entity at this block's
        // position, which newBlockEntity makes an EngineBlockEntity.
        return new EngineMenu(containerId, inventory, (EngineBlockEntity) blockEntity);
    }
}
