// Stand-in for Minecraft's level: blocks, block entities with their tickers, players and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockEntity, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public abstract List<? extends Player> players();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Always true here, while Minecraft reports whether the chunk holding the position is loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    /** Places the state; a new block gets a fresh block entity and ticker, a replaced one's is removed. */
    @SuppressWarnings("unchecked")
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so unlike Minecraft no neighbour updates, client syncs or
        // light changes follow a change.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);

        BlockEntity oldEntity = blockEntities.get(pos);
        if (oldEntity != null && old.getBlock() == state.getBlock()) {
            oldEntity.setBlockState(state);
            return true;
        }
        if (oldEntity != null) {
            blockEntities.remove(pos);
            tickers.remove(oldEntity);
            oldEntity.setRemoved();
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity entity = entityBlock.newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
                BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) entity.getType());
                if (ticker != null) tickers.put(entity, ticker);
                entity.onLoad();
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air, and isMoving is ignored. Minecraft leaves the fluid state's block, so a
        // waterlogged block turns to water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void tickBlockEntities() {
        for (var entry : List.copyOf(tickers.entrySet())) {
            BlockEntity entity = entry.getKey();
            if (!entity.isRemoved()) entry.getValue().tick(this, entity.getBlockPos(), entity.getBlockState(), entity);
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Empty here, while Minecraft marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {}

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players())
            if (player.getUUID().equals(uuid)) return player;
        return null;
    }
}
