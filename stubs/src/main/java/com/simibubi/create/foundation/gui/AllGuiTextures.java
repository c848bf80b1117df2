// Stand-in for Create's GUI textures.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public enum AllGuiTextures {
    FILTER("filter", 214, 99),
    JEI_SLOT("jei/widgets", 18, 18),
    PLAYER_INVENTORY("player_inventory", 176, 108);

    private final ResourceLocation location;
    private final int width;
    private final int height;

    AllGuiTextures(String file, int width, int height) {
        this.location = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/" + file + ".png");
        this.width = width;
        this.height = height;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /**
     * This only records a line on the graphics, while Create's version draws the texture region at
     * that spot.
     */
    public void render(GuiGraphics graphics, int x, int y) {
        graphics.record(String.format("texture %s at %d,%d size %dx%d", name(), x, y, width, height));
    }
}
