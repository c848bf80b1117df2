// Stand-in for Minecraft's block renderer: a whole block drawn is recorded as one part named by its state.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        buffers.getBuffer(RenderType.solid()).putBulkData(poseStack.last(), new BakedQuad(state.toString()), 1f, 1f, 1f, 1f, light, overlay);
    }
}
