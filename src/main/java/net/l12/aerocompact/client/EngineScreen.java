/*
 * Create-styled container screen for the engine menu, with its whole layout taken from EngineMenu
 * constants. renderBg draws the panel and the player inventory, then the centred title, three slot
 * backgrounds (fuel and two link slots) and their labels. Last comes a burn gauge with a throttle
 * or linked status line beneath it. renderTooltip replaces the default tooltip over a frequency
 * slot when the cursor holds nothing.
 */
package net.l12.aerocompact.client;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;

import java.util.ArrayList;
import java.util.List;

import net.l12.aerocompact.content.EngineMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class EngineScreen extends AbstractSimiContainerScreen<EngineMenu> {

	private static final int TITLE_Y = 4;
	private static final int TITLE_COLOUR = 0x303030;
	private static final int LABEL_COLOUR = 0x404040;

	/**
	 * Opaque ARGB colours for the gauge track and for its filled part.
	 */
	private static final int GAUGE_EMPTY = 0xFF5B5347;
	private static final int GAUGE_FULL = 0xFFE0913C;

	public EngineScreen(EngineMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void init() {
		// Must come before super.init(), which places the window using this size.
		setWindowSize(EngineMenu.IMAGE_WIDTH, EngineMenu.IMAGE_HEIGHT);
		super.init();
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		int x = leftPos;
		int y = topPos;

		// The panel covers only PANEL_HEIGHT. The player inventory is drawn on its own at the
		// PLAYER_PANEL offset.
		CreatePanel.draw(graphics, x, y, EngineMenu.IMAGE_WIDTH, EngineMenu.PANEL_HEIGHT);
		renderPlayerInventory(graphics, x + EngineMenu.PLAYER_PANEL_X, y + EngineMenu.PLAYER_PANEL_Y);

		// Centred by offsetting half the leftover width: (IMAGE_WIDTH - text width) / 2.
		graphics.drawString(font, title, x + (EngineMenu.IMAGE_WIDTH - font.width(title)) / 2, y + TITLE_Y, TITLE_COLOUR, false);

		AllGuiTextures.JEI_SLOT.render(graphics, x + EngineMenu.FUEL_X, y + EngineMenu.ROW_Y);
		AllGuiTextures.JEI_SLOT.render(graphics, x + EngineMenu.linkCellX(true), y + EngineMenu.ROW_Y);
		AllGuiTextures.JEI_SLOT.render(graphics, x + EngineMenu.linkCellX(false), y + EngineMenu.ROW_Y);

		/* Label over the fuel slot */
		drawLabel(graphics, Component.translatable("gui.aerocompact.engine.fuel"), x + EngineMenu.FUEL_X + EngineMenu.SLOT_SIZE / 2, y + EngineMenu.LABEL_Y);
		/* Label centred over the two link slots */
		drawLabel(graphics, Component.translatable("gui.aerocompact.engine.link"), x + EngineMenu.linkCellX(true) + EngineMenu.SLOT_SIZE, y + EngineMenu.LABEL_Y);

		// The gauge bar sits 6 pixels below the top of the slot row.
		drawBurnGauge(graphics, x + EngineMenu.GAUGE_X, y + EngineMenu.ROW_Y + 6);
	}

	/**
	 * The text is shifted left by half its width, using integer division.
	 */
	private void drawLabel(GuiGraphics graphics, Component label, int centreX, int y) {
		graphics.drawString(font, label, centreX - font.width(label) / 2, y, LABEL_COLOUR, false);
	}

	/**
	 * Example: a width of 50 and burnProgress 0.4 fill 20 pixels of the 6-pixel-high bar. The
	 * status line is drawn 10 pixels below the bar's top.
	 */
	private void drawBurnGauge(GuiGraphics graphics, int x, int y) {
		int width = EngineMenu.GAUGE_WIDTH;

		graphics.fill(x, y, x + width, y + 6, GAUGE_EMPTY);
		int filled = Math.round(width * menu.burnProgress());
		// A rounded-down fill of 0 draws no filled part.
		if (filled > 0)
			graphics.fill(x, y, x + filled, y + 6, GAUGE_FULL);

		Component state = menu.isLinkControlled()
			? Component.translatable("gui.aerocompact.engine.linked")
			: Component.translatable("gui.aerocompact.engine.throttle", menu.getThrottle());
		graphics.drawString(font, state, x + width / 2 - font.width(state) / 2, y + 10, LABEL_COLOUR, false);
	}

	@Override
	protected void renderTooltip(GuiGraphics graphics, int x, int y) {
		// Three lines: a header, then the assigned item under a first or second key (or an unset
		// line), then a hint.
		if (hoveredSlot instanceof EngineMenu.FrequencySlot slot && menu.getCarried().isEmpty()) {
			List<Component> lines = new ArrayList<>(3);
			lines.add(Component.translatable("gui.aerocompact.engine.link"));

			ItemStack assigned = slot.getItem();
			lines.add(assigned.isEmpty()
				? Component.translatable("gui.aerocompact.frequency.unset").withStyle(ChatFormatting.DARK_GRAY)
				: Component.translatable("gui.aerocompact.frequency." + (slot.first ? "first" : "second"), assigned.getHoverName()).withStyle(ChatFormatting.GRAY));

			lines.add(Component.translatable("gui.aerocompact.engine.link.hint").withStyle(ChatFormatting.DARK_GRAY));

			graphics.renderComponentTooltip(font, lines, x, y);
			// Returning here keeps the default tooltip from being drawn on top.
			return;
		}
		super.renderTooltip(graphics, x, y);
	}
}
