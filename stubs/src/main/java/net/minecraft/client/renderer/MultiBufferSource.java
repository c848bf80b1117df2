// Stand-in for Minecraft's buffer source. The recording one keeps each quad drawn with its pose.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    record Drawn(RenderType type, String part, Matrix4f pose, int light) {}

    /** Records, in order, what is drawn: the part each quad belongs to and the pose it is drawn with. */
    class Recording implements MultiBufferSource {
        public final List<Drawn> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return (pose, quad, red, green, blue, alpha, light, overlay) ->
                    drawn.add(new Drawn(type, quad.part(), new Matrix4f(pose.pose()), light));
        }

        public List<Drawn> of(String part) {
            return drawn.stream().filter(d -> d.part().equals(part)).toList();
        }
    }
}
