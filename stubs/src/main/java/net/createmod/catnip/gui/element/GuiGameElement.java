// Stand-in for Catnip's in-GUI block preview: records the block drawn with its rotation and scale.
package net.createmod.catnip.gui.element;

import net.createmod.catnip.gui.ILightingSettings;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class GuiGameElement {
    private GuiGameElement() {}

    public static GuiRenderBuilder of(BlockState state) {
        return new GuiRenderBuilder(state, null);
    }

    public static GuiRenderBuilder of(BlockState state, @Nullable BlockEntity blockEntity) {
        return new GuiRenderBuilder(state, blockEntity);
    }

    public static class GuiRenderBuilder {
        private final BlockState state;
        @Nullable
        private final BlockEntity blockEntity;
        private double xRot, yRot, scale = 1;

        GuiRenderBuilder(BlockState state, @Nullable BlockEntity blockEntity) {
            this.state = state;
            this.blockEntity = blockEntity;
        }

        /**
         * The lighting is ignored here, while Catnip's builder keeps it for the render.
         */
        public GuiRenderBuilder lighting(ILightingSettings lighting) {
            return this;
        }

        /**
         * The z rotation is dropped, while Catnip's builder keeps all three angles.
         */
        public GuiRenderBuilder rotateBlock(double x, double y, double z) {
            xRot = x;
            yRot = y;
            return this;
        }

        public GuiRenderBuilder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public void render(GuiGraphics graphics) {
            var translation = graphics.pose().last().pose().getTranslation(new org.joml.Vector3f());
            graphics.record(String.format("block preview %s%s at %.0f,%.0f rotated %.1f,%.1f scale %.0f", state,
                    blockEntity != null ? " with its block entity" : "", translation.x, translation.y, xRot, yRot, scale));
        }
    }
}
