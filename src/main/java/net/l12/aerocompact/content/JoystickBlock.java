/*
 * Makes the joystick a StationBlock by supplying its JoystickBlockEntity, a side-aware ticker, the
 * engage step and its menu. StationBlock's right-click handling calls engage or createMenu on the
 * server. Ticking is split into separate static client and server routines on the block entity.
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

/** The joystick: right click to fly, sneak right click to set its frequencies. */
public class JoystickBlock extends StationBlock {

    public JoystickBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new JoystickBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (tickerLevel, pos, tickerState, be) -> {
            // Any other block entity type at this position is skipped before the side split.
            if (!(be instanceof JoystickBlockEntity joystick)) return;
            // The level's side picks the routine, so client and server copies of the same joystick
            // run different code each tick.
            if (tickerLevel.isClientSide) JoystickBlockEntity.clientTick(tickerLevel, pos, tickerState, joystick);
            else JoystickBlockEntity.serverTick(tickerLevel, pos, tickerState, joystick);
        };
    }

    @Override
    protected void engage(ServerPlayer player, BlockEntity blockEntity, BlockPos pos) {
        // sendMode runs only after claimPilot succeeds, so only the player who now holds the stick
        // is told to enter flying mode.
        if (blockEntity instanceof JoystickBlockEntity joystick && joystick.claimPilot(player))
            AeroPackets.sendMode(player, pos, true);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory, BlockEntity blockEntity) {
        // The cast holds because newBlockEntity always makes a JoystickBlockEntity for this block.
        return new JoystickMenu(containerId, inventory, (JoystickBlockEntity) blockEntity);
    }
}
