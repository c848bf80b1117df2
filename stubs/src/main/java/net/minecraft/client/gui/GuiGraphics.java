// Stand-in for Minecraft's GUI drawing: records what is drawn, in order, as readable lines.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> log = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public PoseStack pose() { return pose; }

    public void record(String line) {
        log.add(line);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record(String.format("blit %s at %d,%d size %dx%d", texture, x, y, width, height));
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight) {
        record(String.format("blit %s at %d,%d size %dx%d", texture, x, y, width, height));
    }

    /**
     * Colour and shadow are ignored here, and only the text and its position are logged where
     * Minecraft draws the glyphs.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record(String.format("text \"%s\" at %d,%d", text, x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record(String.format("item %s at %d,%d", stack, x, y));
    }

    /**
     * Only the line texts are logged, and the position is ignored, while Minecraft draws the
     * tooltip box near x, y.
     */
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        record("tooltip " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }
}
