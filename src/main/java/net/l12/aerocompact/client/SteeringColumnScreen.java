package net.l12.aerocompact.client;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;

import java.util.ArrayList;
import java.util.List;

import net.l12.aerocompact.content.SteeringColumnMenu;
import net.l12.aerocompact.content.WheelChannel;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The steering column's frequency panel.
 *
 * <p>One row per {@link WheelChannel}: two frequency slots, the channel name, its output range, and
 * the live output value right-aligned. Hovering a frequency slot shows its channel, the assigned
 * frequency item and the current output.
 */
public class SteeringColumnScreen extends AbstractSimiContainerScreen<SteeringColumnMenu> {

    private static final int TITLE_Y = 4;

    /**
     * Plain RGB with no alpha byte; the font renderer treats such colours as opaque.
     */
    private static final int TITLE_COLOUR = 0x303030;
    private static final int LABEL_COLOUR = 0x404040;
    private static final int MUTED_COLOUR = 0x6E6459;
    private static final int VALUE_COLOUR = 0x2B2B2B;

    public SteeringColumnScreen(SteeringColumnMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        // This must run before super.init(), which positions the window from these sizes.
        setWindowSize(SteeringColumnMenu.IMAGE_WIDTH, SteeringColumnMenu.IMAGE_HEIGHT);
        super.init();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;

        CreatePanel.draw(graphics, x, y, SteeringColumnMenu.IMAGE_WIDTH, SteeringColumnMenu.PANEL_HEIGHT);
        renderPlayerInventory(graphics, x + SteeringColumnMenu.PLAYER_PANEL_X, y + SteeringColumnMenu.PLAYER_PANEL_Y);

        // Centred in the 176 px panel; a title 60 px wide starts at x + 58.
        graphics.drawString(font, title,
                x + (SteeringColumnMenu.IMAGE_WIDTH - font.width(title)) / 2, y + TITLE_Y, TITLE_COLOUR, false);

        for (WheelChannel channel : WheelChannel.VALUES) {
            int rowY = y + SteeringColumnMenu.rowY(channel);

            // Slot backgrounds for the channel's two frequency slots.
            AllGuiTextures.JEI_SLOT.render(graphics, x + SteeringColumnMenu.cellX(true), rowY);
            AllGuiTextures.JEI_SLOT.render(graphics, x + SteeringColumnMenu.cellX(false), rowY);

            // The labels sit to the right of the two frequency slots. The range label goes one
            // text line (9 px) below the channel name.
            graphics.drawString(font, channel.label(), x + SteeringColumnMenu.LABEL_X, rowY + 1, LABEL_COLOUR, false);
            graphics.drawString(font, channel.rangeLabel(), x + SteeringColumnMenu.LABEL_X, rowY + 10, MUTED_COLOUR, false);

            // The live output, right-aligned 10px from the panel's right edge.
            String value = String.valueOf(menu.getSignal(channel));
            // Subtracting the text width keeps the right edge fixed at x + 166. A 15 px value such
            // as "-12" starts at x + 151.
            graphics.drawString(font, value, x + SteeringColumnMenu.READOUT_RIGHT - font.width(value),
                    rowY + 5, VALUE_COLOUR, false);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int x, int y) {
        // Only while nothing is on the cursor, matching vanilla, which shows no slot tooltip while
        // a stack is carried.
        if (hoveredSlot instanceof SteeringColumnMenu.FrequencySlot slot && menu.getCarried().isEmpty()) {
            List<Component> lines = new ArrayList<>(3);
            lines.add(slot.channel.label());

            ItemStack card = slot.getItem();
            // An empty slot shows the unset line. Otherwise the line names which of the two
            // frequencies this slot holds.
            lines.add(card.isEmpty()
                    ? Component.translatable("gui.aerocompact.frequency.unset").withStyle(ChatFormatting.DARK_GRAY)
                    : Component.translatable(slot.first
                            ? "gui.aerocompact.frequency.first"
                            : "gui.aerocompact.frequency.second", card.getHoverName())
                            .withStyle(ChatFormatting.GRAY));

            lines.add(Component.translatable("gui.aerocompact.output",
                    menu.getSignal(slot.channel), slot.channel.rangeLabel()).withStyle(ChatFormatting.DARK_GRAY));

            graphics.renderComponentTooltip(font, lines, x, y);
            return;
        }
        // Every other slot, and the carried-stack case, falls back to the default tooltip.
        super.renderTooltip(graphics, x, y);
    }
}
