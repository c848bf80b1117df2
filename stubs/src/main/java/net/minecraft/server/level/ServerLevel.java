// Stand-in for Minecraft's server level. Block changes and block entity updates reach the client's level,
// as the game's chunk and block entity packets would carry them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    @Nullable
    private final ClientLevel client;

    public ServerLevel(@Nullable ClientLevel client) {
        super(false);
        this.client = client;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) return false;
        if (client != null) {
            client.setBlock(pos, state, flags);
            // Runs whatever the flags and passes the new state as both old and new; the game sends
            // updates only with flag 2 and passes the old state.
            sendBlockUpdated(pos, state, state, flags);
        }
        return true;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity server = getBlockEntity(pos);
        BlockEntity mirror = client == null ? null : client.getBlockEntity(pos);
        if (server != null && mirror != null)
            mirror.handleUpdateTag(server.getUpdateTag(HolderLookup.Provider.EMPTY), HolderLookup.Provider.EMPTY);
    }
}
