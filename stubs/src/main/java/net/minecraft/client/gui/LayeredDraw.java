// Stand-in for Minecraft's layered HUD.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/**
 * Only Layer is here, so layers can't be added or rendered.
 */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
