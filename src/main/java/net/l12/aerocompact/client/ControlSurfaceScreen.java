/*
 * Draws the control surface menu: Create's panel, the player inventory and a slot texture for each
 * frequency cell. Every position comes from the layout constants and cellX in ControlSurfaceMenu,
 * so the drawn cells line up with the menu's real slots. Each SurfaceChannel gets a first and a
 * second cell on one row, with its short label centred above the pair. Hovering a frequency slot
 * with nothing carried replaces the item tooltip with the channel name, the assigned frequency
 * item and the live signal reading from the menu.
 */
package net.l12.aerocompact.client;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;

import java.util.ArrayList;
import java.util.List;

import net.l12.aerocompact.content.ControlSurfaceMenu;
import net.l12.aerocompact.content.SurfaceChannel;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Screen for a control surface: two frequency cells (first / second) per
 * channel with the channel's label above them, over the player inventory.
 */
public class ControlSurfaceScreen extends AbstractSimiContainerScreen<ControlSurfaceMenu> {

    /**
     * Text colours are RGB with no alpha, and the text is drawn without a shadow.
     */
    private static final int TITLE_Y = 4;
    private static final int TITLE_COLOUR = 0x303030;
    private static final int LABEL_COLOUR = 0x404040;

    public ControlSurfaceScreen(ControlSurfaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        // The window size must be set before super.init(), which works out leftPos and topPos from
        // it.
        setWindowSize(ControlSurfaceMenu.IMAGE_WIDTH, ControlSurfaceMenu.IMAGE_HEIGHT);
        super.init();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // The panel covers the frequency area; the player inventory is drawn on its own at the
        // menu's panel offset.
        CreatePanel.draw(graphics, x, y, ControlSurfaceMenu.IMAGE_WIDTH, ControlSurfaceMenu.PANEL_HEIGHT);
        renderPlayerInventory(graphics, x + ControlSurfaceMenu.PLAYER_PANEL_X, y + ControlSurfaceMenu.PLAYER_PANEL_Y);

        // The title is centred on imageWidth, which init set to IMAGE_WIDTH.
        graphics.drawString(font, title,
                x + (imageWidth - font.width(title)) / 2, y + TITLE_Y, TITLE_COLOUR, false);

        for (SurfaceChannel channel : SurfaceChannel.VALUES) {
            // Passing true gives the first cell and false the second, the same split that
            // FrequencySlot.first marks in the tooltip.
            AllGuiTextures.JEI_SLOT.render(graphics,
                    x + ControlSurfaceMenu.cellX(channel, true), y + ControlSurfaceMenu.ROW_Y);
            AllGuiTextures.JEI_SLOT.render(graphics,
                    x + ControlSurfaceMenu.cellX(channel, false), y + ControlSurfaceMenu.ROW_Y);
            Component label = channel.shortLabel();
            // Label centred over the channel's pair of cells.
            int centre = x + ControlSurfaceMenu.cellX(channel, true) + ControlSurfaceMenu.SLOT_SIZE;
            graphics.drawString(font, label, centre - font.width(label) / 2,
                    y + ControlSurfaceMenu.LABEL_Y, LABEL_COLOUR, false);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int x, int y) {
        // Over a frequency slot with nothing carried, show the channel, the
        // assigned frequency and the current reading instead of the item tooltip.
        if (hoveredSlot instanceof ControlSurfaceMenu.FrequencySlot frequency
                && menu.getCarried().isEmpty()) {
            List<Component> lines = new ArrayList<>(3);
            lines.add(frequency.channel.label());

            ItemStack assigned = frequency.getItem();
            // An empty slot means no frequency is assigned; otherwise the item's name fills the
            // first or second key.
            lines.add(assigned.isEmpty()
                    ? Component.translatable("gui.aerocompact.frequency.unset").withStyle(ChatFormatting.DARK_GRAY)
                    : Component.translatable(
                            frequency.first ? "gui.aerocompact.frequency.first" : "gui.aerocompact.frequency.second",
                            assigned.getHoverName()).withStyle(ChatFormatting.GRAY));

            // The signal and its share of the range.
            int signal = menu.getSignal(frequency.channel);
            // Dividing by 15 maps a signal of 15 to the whole range: signal 6 with range 10 shows
            // 4.0.
            lines.add(Component.translatable("gui.aerocompact.sweep.readout",
                    signal, String.format("%.1f", menu.getRange() * signal / 15.0F))
                    .withStyle(ChatFormatting.DARK_GRAY));
            graphics.renderComponentTooltip(font, lines, x, y);
            // Returning here stops the default item tooltip from being drawn as well.
            return;
        }
        super.renderTooltip(graphics, x, y);
    }
}
