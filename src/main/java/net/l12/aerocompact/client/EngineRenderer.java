/*
 * Renders the moving parts of an engine block entity as two standalone baked models, a propeller
 * and a throttle lever, into the cutout buffer. The whole pose is first turned about the block's
 * vertical centre line by the facing's quarter turns. Each part is then rotated about its own
 * pivot: the propeller about Z by the block entity's propeller angle, and the lever about X by an
 * angle mapped from its 0..1 position. renderPart writes the model's quads for each side plus the
 * unsided quads straight into the buffer, using the given light and overlay.
 */
package net.l12.aerocompact.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.EngineBlock;
import net.l12.aerocompact.content.EngineBlockEntity;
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
import net.minecraft.world.phys.AABB;

/*   Draws the propeller and the throttle lever as separate standalone
 * models, each rotated about its own pivot.
 */
public class EngineRenderer implements BlockEntityRenderer<EngineBlockEntity> {

	/**
	 * Fetched from the ModelManager by this standalone location on every render.
	 */
	public static final ModelResourceLocation PROPELLER_MODEL =
		ModelResourceLocation.standalone(AeroCompact.id("block/small_airplane_engine_propeller"));

	public static final ModelResourceLocation THROTTLE_MODEL =
		ModelResourceLocation.standalone(AeroCompact.id("block/small_airplane_engine_throttle"));

	/**
	 * Pivots are in block units. The propeller pivot sits centred in X and Y, at 18/16 on Z, which
	 * is two pixels past the block's edge.
	 */
	private static final float PROP_PIVOT_X = 8 / 16f;
	private static final float PROP_PIVOT_Y = 8 / 16f;

	private static final float PROP_PIVOT_Z = 18 / 16f;

	/**
	 * Lever pivot, near the block's corner at x 2.5 and z 4.5 pixels, and y 10 pixels.
	 */
	private static final float LEVER_PIVOT_X = 2.5f / 16f;
	private static final float LEVER_PIVOT_Y = 10f / 16f;

	private static final float LEVER_PIVOT_Z = 4.5f / 16f;

	/**
	 * Cached once, since Direction.values() returns a new array on each call.
	 */
	private static final Direction[] QUAD_SIDES = Direction.values();

	/**
	 * Reseeded before every getQuads call, so sharing one instance between calls has no effect on
	 * the result.
	 */
	private final RandomSource random = RandomSource.create();

	public EngineRenderer(BlockEntityRendererProvider.Context ignored) {
	}

	@Override
	public void render(EngineBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
		BlockState state = be.getBlockState();
		// States without FACING cannot be oriented, so nothing is drawn.
		if (!state.hasProperty(EngineBlock.FACING))
			return;

		ModelManager models = Minecraft.getInstance().getModelManager();
		VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());

		float leverMax = Config.THROTTLE_MAX_ANGLE.get().floatValue();

		poseStack.pushPose();
		// The translate, rotate and translate back turn the parts about the block centre (0.5, 0,
		// 0.5); one quarter turn gives -90 degrees.
		poseStack.translate(0.5f, 0f, 0.5f);
		poseStack.mulPose(Axis.YP.rotationDegrees(-90f * EngineBlock.quarterTurns(state.getValue(EngineBlock.FACING))));
		poseStack.translate(-0.5f, 0f, -0.5f);

		poseStack.pushPose();
		poseStack.translate(PROP_PIVOT_X, PROP_PIVOT_Y, PROP_PIVOT_Z);
		poseStack.mulPose(Axis.ZP.rotationDegrees(be.renderPropeller(partialTick)));
		poseStack.translate(-PROP_PIVOT_X, -PROP_PIVOT_Y, -PROP_PIVOT_Z);
		renderPart(models.getModel(PROPELLER_MODEL), poseStack, consumer, packedLight, packedOverlay);
		poseStack.popPose();

		poseStack.pushPose();
		poseStack.translate(LEVER_PIVOT_X, LEVER_PIVOT_Y, LEVER_PIVOT_Z);
		// Maps the lever from 0..1 onto -leverMax..+leverMax. With leverMax 30, a lever of 0.75
		// gives (1.5 - 1) * 30 = 15 degrees, and 0.5 gives 0.
		poseStack.mulPose(Axis.XP.rotationDegrees((be.renderLever(partialTick) * 2f - 1f) * leverMax));
		poseStack.translate(-LEVER_PIVOT_X, -LEVER_PIVOT_Y, -LEVER_PIVOT_Z);
		renderPart(models.getModel(THROTTLE_MODEL), poseStack, consumer, packedLight, packedOverlay);
		poseStack.popPose();

		poseStack.popPose();
	}

	private void renderPart(BakedModel model, PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
		PoseStack.Pose pose = poseStack.last();
		for (Direction side : QUAD_SIDES) {
			// A fixed seed for each query makes a model with random quad choices draw the same
			// quads every frame.
			random.setSeed(42L);
			emit(model.getQuads(null, side, random), pose, consumer, packedLight, packedOverlay);
		}
		random.setSeed(42L);
		emit(model.getQuads(null, null, random), pose, consumer, packedLight, packedOverlay);
	}

	private static void emit(List<BakedQuad> quads, PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay) {
		for (BakedQuad quad : quads)
			consumer.putBulkData(pose, quad, 1f, 1f, 1f, 1f, packedLight, packedOverlay);
	}

	@Override
	public AABB getRenderBoundingBox(EngineBlockEntity be) {
		// Grown by 2 blocks on every side, so the parts stay drawn near view edges, including the
		// propeller that reaches past the block.
		return new AABB(be.getBlockPos()).inflate(2.0);
	}

	@Override
	public boolean shouldRenderOffScreen(EngineBlockEntity be) {
		return false;
	}
}
