/*
 * Draws a joystick block entity's stick, throttle lever and button, each from its own standalone
 * baked model, posed from the block entity's interpolated values scaled by configured maximum
 * angles. The whole frame is first turned about the block's vertical centre line to match its
 * facing. Each part then gets its own nested pose, so its pivot transform never leaks into the
 * next part. All quads go into a single cutout buffer with an untinted white colour.
 */
package net.l12.aerocompact.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.JoystickBlock;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the joystick's three moving parts: the stick, the throttle lever and
 * the button, each from its own standalone model.
 */
public class JoystickRenderer implements BlockEntityRenderer<JoystickBlockEntity> {

    /**
     * These locations are looked up in the model manager on every render call rather than cached
     * as baked models.
     */
    public static final ModelResourceLocation STICK_MODEL =
            ModelResourceLocation.standalone(AeroCompact.id("block/joystick_stick"));
    public static final ModelResourceLocation THROTTLE_MODEL =
            ModelResourceLocation.standalone(AeroCompact.id("block/joystick_throttle"));
    public static final ModelResourceLocation BUTTON_MODEL =
            ModelResourceLocation.standalone(AeroCompact.id("block/joystick_button"));

    /** Pivot of the stick, in block units. */
    private static final float STICK_PIVOT_X = 10.0F / 16.0F;
    private static final float STICK_PIVOT_Y = 2.5F / 16.0F;
    private static final float STICK_PIVOT_Z = 10.0F / 16.0F;

    /** Pivot of the throttle lever, in block units. */
    private static final float THROTTLE_PIVOT_X = 5.5F / 16.0F;
    private static final float THROTTLE_PIVOT_Y = 3.0F / 16.0F;
    private static final float THROTTLE_PIVOT_Z = 7.5F / 16.0F;

    /** How far the button sinks when fully pressed, in block units. */
    private static final float BUTTON_TRAVEL = 0.5F / 16.0F;

    /**
     * Cached once because each call to an enum's values() allocates a fresh array, and this runs
     * for every part every frame.
     */
    private static final Direction[] QUAD_SIDES = Direction.values();

    /**
     * Shared by every part this renderer draws; renderPart reseeds it before each quad query.
     */
    private final RandomSource random = RandomSource.create();

    public JoystickRenderer(final BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(
            final JoystickBlockEntity be,
            final float partialTick,
            final PoseStack poseStack,
            final MultiBufferSource buffers,
            final int packedLight,
            final int packedOverlay
    ) {
        final BlockState state = be.getBlockState();
        // The facing rotation below needs this property, so a state without it draws nothing.
        if (!state.hasProperty(JoystickBlock.FACING)) return;

        final ModelManager models = Minecraft.getInstance().getModelManager();
        final VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());

        // Read every frame, so config changes show up without a reload.
        final float stickMax = Config.STICK_MAX_ANGLE.get().floatValue();
        final float throttleMax = Config.THROTTLE_MAX_ANGLE.get().floatValue();

        poseStack.pushPose();
        // Translate to the block centre, rotate, then translate back, so the turn happens about
        // the centre and not about the corner; for example, two quarter turns give -180 degrees.
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(-90.0F * JoystickBlock.quarterTurns(state.getValue(JoystickBlock.FACING))));
        poseStack.translate(-0.5F, 0.0F, -0.5F);

        // Tilt the stick about its pivot: roll about Z, pitch about X.
        poseStack.pushPose();
        poseStack.translate(STICK_PIVOT_X, STICK_PIVOT_Y, STICK_PIVOT_Z);
        // A render roll of 0.5 with a 20 degree maximum tilts the stick 10 degrees about Z.
        poseStack.mulPose(Axis.ZP.rotationDegrees(be.renderRoll(partialTick) * stickMax));
        // Pitch is negated, so a positive value tips the stick the opposite way from a positive X
        // rotation.
        poseStack.mulPose(Axis.XP.rotationDegrees(-be.renderPitch(partialTick) * stickMax));
        poseStack.translate(-STICK_PIVOT_X, -STICK_PIVOT_Y, -STICK_PIVOT_Z);
        renderPart(models.getModel(STICK_MODEL), poseStack, consumer, packedLight, packedOverlay);
        poseStack.popPose();

        // Throttle 0..1 maps to -max..+max about X, level at half throttle.
        poseStack.pushPose();
        poseStack.translate(THROTTLE_PIVOT_X, THROTTLE_PIVOT_Y, THROTTLE_PIVOT_Z);
        // A render throttle of 0.25 with a 30 degree maximum gives (0.5 - 1) * 30 = -15 degrees.
        poseStack.mulPose(Axis.XP.rotationDegrees((be.renderThrottle(partialTick) * 2.0F - 1.0F) * throttleMax));
        poseStack.translate(-THROTTLE_PIVOT_X, -THROTTLE_PIVOT_Y, -THROTTLE_PIVOT_Z);
        renderPart(models.getModel(THROTTLE_MODEL), poseStack, consumer, packedLight, packedOverlay);
        poseStack.popPose();

        poseStack.pushPose();
        // A button value of 1 sinks the part the full half pixel, and 0.5 sinks it a quarter
        // pixel.
        poseStack.translate(0.0F, -be.renderButton(partialTick) * BUTTON_TRAVEL, 0.0F);
        renderPart(models.getModel(BUTTON_MODEL), poseStack, consumer, packedLight, packedOverlay);
        poseStack.popPose();

        poseStack.popPose();
    }

    /**
     * Emits every quad of the model, the face-culled ones included.
     */
    private void renderPart(
            final BakedModel model,
            final PoseStack poseStack,
            final VertexConsumer consumer,
            final int packedLight,
            final int packedOverlay
    ) {
        // Taken once because nothing inside this method changes the pose.
        final PoseStack.Pose pose = poseStack.last();
        for (final Direction side : QUAD_SIDES) {
            // Reseeding to the same value before every query makes models with random variants
            // return the same quads each frame.
            random.setSeed(42L);
            emit(model.getQuads(null, side, random), pose, consumer, packedLight, packedOverlay);
        }
        random.setSeed(42L);
        // The null side gives the quads that are not tied to any face.
        emit(model.getQuads(null, null, random), pose, consumer, packedLight, packedOverlay);
    }

    private static void emit(
            final List<BakedQuad> quads,
            final PoseStack.Pose pose,
            final VertexConsumer consumer,
            final int packedLight,
            final int packedOverlay
    ) {
        for (final BakedQuad quad : quads) {
            // A white, fully opaque tint leaves the model's texture colours unchanged.
            consumer.putBulkData(pose, quad, 1.0F, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        }
    }

    @Override
    public boolean shouldRenderOffScreen(final JoystickBlockEntity be) {
        // The joystick is not drawn while its block is outside the view.
        return false;
    }
}
