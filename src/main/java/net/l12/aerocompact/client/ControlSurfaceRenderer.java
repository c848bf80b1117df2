/*
 * Draws Create's mechanical bearing at a control surface's block, but only while the local player
 * holds the control surface item in either hand, or inside a ponder scene. The bearing body is
 * drawn as an ordinary block state facing the same way as the surface. Its top is drawn from
 * Create's cached bearing-top partial, spun by the surface's interpolated angle and oriented to
 * the facing. In every other case this renderer draws nothing for the block entity.
 */
package net.l12.aerocompact.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.contraptions.bearing.BearingBlock;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.createmod.ponder.api.level.PonderLevel;
import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.content.ControlSurfaceBlock;
import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws a mechanical bearing, with its top turned to the surface's current
 * angle, while the player holds a control surface or inside a ponder scene.
 */
public class ControlSurfaceRenderer implements BlockEntityRenderer<ControlSurfaceBlockEntity> {

    /**
     * The context is unused, and no per-renderer state is kept.
     */
    public ControlSurfaceRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(ControlSurfaceBlockEntity be, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Shown only while holding a control surface, and always in ponder scenes.
        if (!isHoldingSurface() && !(be.getLevel() instanceof PonderLevel)) {
            return;
        }
        BlockState state = be.getBlockState();
        // Without FACING there is no orientation to draw with, so the block entity is skipped.
        if (!state.hasProperty(ControlSurfaceBlock.FACING)) {
            return;
        }
        Direction facing = state.getValue(ControlSurfaceBlock.FACING);

        // Create's mechanical bearing, facing the same way as the surface.
        BlockState bearing = AllBlocks.MECHANICAL_BEARING.getDefaultState()
                .setValue(BearingBlock.FACING, facing);
        Minecraft minecraft = Minecraft.getInstance();
        // The body is drawn in the current pose, at the block entity's own position, with the
        // given light and overlay.
        minecraft.getBlockRenderer().renderSingleBlock(bearing, poseStack, buffers,
                packedLight, packedOverlay);

        // The bearing top, turned by the surface angle about the facing axis and
        // then oriented to the facing.
        SuperByteBuffer top = CachedBuffers.partial(AllPartialModels.BEARING_TOP, bearing);
        top.light(packedLight);
        // The angle is in degrees, converted to radians. The spin axis is always the positive
        // direction along the facing axis, whichever way the surface faces along it.
        top.rotateCentered(AngleHelper.rad(be.getInterpolatedAngle(partialTick)),
                Direction.get(Direction.AxisDirection.POSITIVE, facing.getAxis()));
        if (facing.getAxis().isHorizontal()) {
            // Only horizontal facings need a yaw; for up or down the tilt about east alone orients
            // the top.
            top.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite())), Direction.UP);
        }
        top.rotateCentered(AngleHelper.rad(-90.0F - AngleHelper.verticalAngle(facing)), Direction.EAST);
        // The top goes into the solid render layer of the same buffer source the body used.
        top.renderInto(poseStack, buffers.getBuffer(RenderType.solid()));
    }

    private static boolean isHoldingSurface() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return false;
        }
        // Either hand counts, so holding the item in the offhand also shows the bearings.
        return holds(player.getMainHandItem()) || holds(player.getOffhandItem());
    }

    private static boolean holds(ItemStack stack) {
        return stack.getItem() == AeroCompact.CONTROL_SURFACE_ITEM.get();
    }

    /**
     * Returning false keeps normal culling, so nothing is drawn while the block is off screen.
     */
    @Override
    public boolean shouldRenderOffScreen(ControlSurfaceBlockEntity be) {
        return false;
    }
}
