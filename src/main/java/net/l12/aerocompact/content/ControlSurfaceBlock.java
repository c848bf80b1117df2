/*
 * Ties a facing-only block state to a ControlSurfaceBlockEntity that does all the work. The entity
 * is ticked every tick and is reached on the server from right clicks. A plain right click calls
 * the entity's toggle; a non-null result is a translation key for the action bar. A sneaking right
 * click opens a ControlSurfaceMenu and writes the block position into the open-menu buffer, which
 * is sent with the menu to the client.
 */
package net.l12.aerocompact.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A bearing nobody sees: it faces away from the block it was placed against, right click picks up or
 * puts down what stands in front of it, and sneak right click opens its frequency menu.
 */
public class ControlSurfaceBlock extends Block implements EntityBlock {

	/**
	 * All six directions, unlike StationBlock's horizontal facing, so a surface can point up or
	 * down.
	 */
	public static final DirectionProperty FACING = BlockStateProperties.FACING;

	public ControlSurfaceBlock(Properties properties) {
		super(properties);
		// Placement always replaces this default through getStateForPlacement; it only shows in
		// states built without a placement context.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The clicked face becomes the facing, so a surface set on the ground faces UP, as
		// ControlSurfaceTest checks.
		return defaultBlockState().setValue(FACING, context.getClickedFace());
	}

	@Override
	protected RenderShape getRenderShape(BlockState state) {
		// No block model is drawn for this block itself.
		return RenderShape.INVISIBLE;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ControlSurfaceBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The same ticker is returned for every level, so it runs on client and server alike; the
		// instanceof check skips any other block entity.
		return (tickerLevel, pos, tickerState, be) -> {
			if (be instanceof ControlSurfaceBlockEntity surface)
				surface.tick();
		};
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The client only reports success, which swings the hand; the server makes every decision
		// below.
		if (level.isClientSide)
			return InteractionResult.SUCCESS;
		// PASS lets other handling go on when there is no server player or the block entity is
		// missing or of another type.
		if (!(player instanceof ServerPlayer serverPlayer)
			|| !(level.getBlockEntity(pos) instanceof ControlSurfaceBlockEntity surface))
			return InteractionResult.PASS;
		if (player.isShiftKeyDown()) {
			serverPlayer.openMenu(new SimpleMenuProvider(
				(containerId, inventory, opener) -> new ControlSurfaceMenu(containerId, inventory, surface), getName()),
				buf -> buf.writeBlockPos(pos));
			return InteractionResult.CONSUME;
		}
		// Null means the toggle worked; otherwise the string is a key such as
		// message.aerocompact.surface.too_big, shown on the action bar because of the true flag.
		String failure = surface.toggle();
		if (failure != null)
			player.displayClientMessage(Component.translatable(failure), true);
		return InteractionResult.CONSUME;
	}
}
