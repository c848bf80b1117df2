// Stand-in for Catnip's transformable buffered model: its transforms are kept and applied when drawn.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;

public class SuperByteBuffer {
    private final String part;
    private final Matrix4f transforms = new Matrix4f();
    private int light;

    public SuperByteBuffer(String part) {
        this.part = part;
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    public SuperByteBuffer rotateCentered(float radians, Direction axis) {
        transforms.translate(0.5f, 0.5f, 0.5f)
                .rotate(radians, axis.getStepX(), axis.getStepY(), axis.getStepZ())
                .translate(-0.5f, -0.5f, -0.5f);
        return this;
    }

    /**
     * This sends one quad named after the part instead of the model's vertices, and the kept
     * transforms are cleared afterwards.
     */
    public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
        PoseStack.Pose pose = new PoseStack.Pose(new Matrix4f(poseStack.last().pose()).mul(transforms));
        consumer.putBulkData(pose, new BakedQuad(part), 1f, 1f, 1f, 1f, light, 0);
        transforms.identity();
    }
}
