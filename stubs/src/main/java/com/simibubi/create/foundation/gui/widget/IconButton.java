// Stand-in for Create's icon button.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class IconButton extends AbstractWidget {
    private final AllIcons icon;
    private Runnable callback = () -> {};
    private Component toolTip = Component.empty();
    public boolean green;

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18);
        this.icon = icon;
    }

    public void setToolTip(Component toolTip) {
        this.toolTip = toolTip;
    }

    public IconButton withCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        callback.run();
    }

    /**
     * This records a line instead of drawing, while Create's button draws its background and its
     * icon.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.record(String.format("button %s at %d,%d%s", icon.name(), x, y, green ? " green" : ""));
        if (isMouseOver(mouseX, mouseY)) graphics.record("tooltip " + toolTip.getString());
    }
}
