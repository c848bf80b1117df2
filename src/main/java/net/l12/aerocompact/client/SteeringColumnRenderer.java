package net.l12.aerocompact.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.SteeringColumnBlock;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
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
 * Renders the steering column's moving parts: the steering wheel and three pedals, each a standalone
 * baked model drawn on the cutout {@link RenderType}.
 *
 * <p>Everything is first rotated about the block centre to match the column's {@code FACING}. The
 * wheel is then tilted about X around its tilt pivot and turned about Z by the current steer value;
 * each pedal is swung about X around its own hinge by its current pedal value.
 */
public class SteeringColumnRenderer implements BlockEntityRenderer<SteeringColumnBlockEntity> {

    /** The steering-wheel part. */
    public static final ModelResourceLocation WHEEL_MODEL =
            ModelResourceLocation.standalone(AeroCompact.id("block/steering_column_wheel"));
    /** The pedals, in slot order 1–3. */
    public static final ModelResourceLocation[] PEDAL_MODELS = {
            ModelResourceLocation.standalone(AeroCompact.id("block/steering_column_pedal_1")),
            ModelResourceLocation.standalone(AeroCompact.id("block/steering_column_pedal_2")),
            ModelResourceLocation.standalone(AeroCompact.id("block/steering_column_pedal_3")),
    };

    // Steering-wheel tilt — degrees about X, and the pivot it tilts around (model pixels ÷ 16).
    private static final float TILT_DEGREES = 22.5f;
    private static final float TILT_X = 7.0f / 16f;   // left–right
    private static final float TILT_Y = 7.0f / 16f;   // up–down
    private static final float TILT_Z = 6.0f / 16f;   // depth

    /** Sign applied to the steer rotation. */
    private static final float STEER_DIRECTION = 1.0f;

    // The point the wheel turns around (about Z).
    private static final float WHEEL_X = 0.5f;
    private static final float WHEEL_Y = 8.75f / 16f;
    private static final float WHEEL_Z = 1.5f / 16f;

    // The pedal hinges: all pedals share Y and Z and differ only in X; each swings about the X axis.
    private static final float PEDAL_PIVOT_Y = 1.56600f / 16f;
    private static final float PEDAL_PIVOT_Z = 10.6840f / 16f;
    /**
     * Indexed by pedal slot in PEDAL_MODELS order and must have the same length. The hinges are
     * 3.5 px apart, centred on 8 px.
     */
    private static final float[] PEDAL_PIVOT_X = { 11.5f / 16f, 8.0f / 16f, 4.5f / 16f };
    /**
     * Cached because Direction.values() returns a new array on every call, and renderPart would
     * otherwise allocate one per part per frame.
     */
    private static final Direction[] QUAD_SIDES = Direction.values();
    /**
     * Reseeded to a fixed value before every getQuads call, so models with random variants pick
     * the same quads every frame instead of flickering.
     */
    private final RandomSource random = RandomSource.create();

    public SteeringColumnRenderer(BlockEntityRendererProvider.Context context) { }

    @Override
    public void render(SteeringColumnBlockEntity be, float tick, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        // getValue throws for a property the state lacks, so a state without FACING draws nothing.
        if (!state.hasProperty(SteeringColumnBlock.FACING))
            return;

        ModelManager models = Minecraft.getInstance().getModelManager();
        VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());

        float maxAngle = Config.WHEEL_MAX_ANGLE.get().floatValue();
        float pedalTravel = Config.PEDAL_MAX_ANGLE.get().floatValue();

        poseStack.pushPose();
        // Rotate about the block centre to match the column's facing.
        poseStack.translate(0.5f, 0, 0.5f);
        // Negative so that more quarter turns rotate the parts clockwise seen from above. The
        // block-centre translations keep the turn from moving the parts off the block.
        poseStack.mulPose(Axis.YP.rotationDegrees(-90f * SteeringColumnBlock.quarterTurns(state.getValue(SteeringColumnBlock.FACING))));
        poseStack.translate(-0.5f, 0, -0.5f);

        // The wheel: tilt about the tilt pivot, then turn about the wheel centre by the steer value.
        poseStack.pushPose();
        // PoseStack applies the last transform to vertices first. The wheel is therefore spun
        // about its own centre in model space, and the spun wheel is then tilted. Swapping the two
        // blocks would spin it about a tilted axis.
        poseStack.translate(TILT_X, TILT_Y, TILT_Z);
        poseStack.mulPose(Axis.XP.rotationDegrees(TILT_DEGREES));
        poseStack.translate(-TILT_X, -TILT_Y, -TILT_Z);
        poseStack.translate(WHEEL_X, WHEEL_Y, WHEEL_Z);
        // Angle is the render steer times the configured maximum; for example, 0.5 with a 90°
        // maximum gives 45°.
        poseStack.mulPose(Axis.ZP.rotationDegrees(STEER_DIRECTION * be.renderSteer(tick) * maxAngle));
        poseStack.translate(-WHEEL_X, -WHEEL_Y, -WHEEL_Z);
        renderPart(models.getModel(WHEEL_MODEL), poseStack, consumer, light, overlay);
        poseStack.popPose();

        // The pedals: each its own model, swung about its own hinge.
        for (int i = 0; i < PEDAL_MODELS.length; i++) {
            poseStack.pushPose();
            poseStack.translate(PEDAL_PIVOT_X[i], PEDAL_PIVOT_Y, PEDAL_PIVOT_Z);
            // Same pattern per pedal: a pedal value of 1 swings the full configured travel about
            // that pedal's own hinge.
            poseStack.mulPose(Axis.XP.rotationDegrees(be.renderPedal(i, tick) * pedalTravel));
            poseStack.translate(-PEDAL_PIVOT_X[i], -PEDAL_PIVOT_Y, -PEDAL_PIVOT_Z);
            renderPart(models.getModel(PEDAL_MODELS[i]), poseStack, consumer, light, overlay);
            poseStack.popPose();
        }
        // Closes the outer push for the facing. Each push must be matched, or later block entities
        // inherit this pose.
        poseStack.popPose();
    }

    /** Emit all of a model's quads (every side plus the unculled ones) with the current pose. */
    private void renderPart(BakedModel model, PoseStack poseStack, VertexConsumer consumer,
                            int light, int overlay) {
        PoseStack.Pose pose = poseStack.last();
        for (Direction side : QUAD_SIDES) {
            random.setSeed(42L);
            // A null state plus each side returns that side's cull-face quads. Nothing is culled
            // against neighbours here, so all faces are drawn.
            emit(model.getQuads(null, side, random), pose, consumer, light, overlay);
        }
        random.setSeed(42L);
        emit(model.getQuads(null, null, random), pose, consumer, light, overlay);
    }

    /** Write quads untinted (white) with the given light and overlay. */
    private static void emit(List<BakedQuad> quads, PoseStack.Pose pose, VertexConsumer consumer,
                             int light, int overlay) {
        // White colour leaves the quads untinted; light and overlay pass through unchanged.
        for (BakedQuad quad : quads)
            consumer.putBulkData(pose, quad, 1.0f, 1.0f, 1.0f, 1.0f, light, overlay);
    }

    @Override
    public boolean shouldRenderOffScreen(SteeringColumnBlockEntity be) {
        return false;
    }
}
