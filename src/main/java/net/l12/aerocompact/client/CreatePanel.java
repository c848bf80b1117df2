/*
 * Draws a resizable panel from a fixed 204-pixel-wide region of Create's filter GUI texture, split
 * nine ways: a 16-pixel header, a 2-pixel footer and a middle band, each with 2-pixel side columns
 * around a centre. The header and footer centres and the middle side columns are stretched to
 * size, while the middle centre is tiled so its pattern keeps its scale. Every piece goes through
 * one blit guard that drops empty rectangles, so a panel no taller than MIN_HEIGHT draws no middle
 * band.
 */
package net.l12.aerocompact.client;

import com.simibubi.create.foundation.gui.AllGuiTextures;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * 204x16
 */
public final class CreatePanel {

	/**
	 * The source region starts at u=1, v=0 on the sheet; its 204 pixels hold two edge columns and
	 * the fill between them.
	 */
	private static final int U = 1;
	private static final int V = 0;
	private static final int SRC_WIDTH = 204;

	/**
	 * EDGE is the side column width both on screen and in the source, and TOP is the header
	 * height.
	 */
	private static final int EDGE = 2;
	private static final int TOP = 16;

	private static final int BOTTOM = 2;

	/**
	 * Equals SRC_WIDTH minus both edges: 204 - 2 * 2 = 200.
	 */
	private static final int FILL_WIDTH = 200;
	/* the middle section is drawn from this many rows of source pixels,
	   tiled in the centre and stretched in the side columns.            */
	private static final int FILL_HEIGHT = 6;

	/**
	 * Footer rows are read from v=68, not from the rows just below the fill band at v=16..21.
	 */
	private static final int BOTTOM_V = 68;

	/**
	 * Sheet size in pixels, which blit needs to turn pixel UVs into texture coordinates.
	 */
	private static final int TEXTURE_SIZE = 256;

	/**
	 * MIN_HEIGHT is 18, the header plus the footer with a zero-height middle band.
	 */
	public static final int HEADER_HEIGHT = TOP - 1;
	public static final int MIN_HEIGHT = TOP + BOTTOM;

	private CreatePanel() {
	}

	/**
	 * Example: width 176 and height 100 give innerWidth 172 and innerHeight 82, and the footer
	 * starts at y + 98.
	 */
	public static void draw(GuiGraphics graphics, int x, int y, int width, int height) {
		ResourceLocation sheet = AllGuiTextures.FILTER.getLocation();
		// right = 1 + 204 - 2 = 203, the first source column of the right edge.
		int right = U + SRC_WIDTH - EDGE;
		int fillU = U + EDGE;
		int fillV = V + TOP;
		// Not clamped: a width under 4 makes it zero or negative, and the guard in blit then skips
		// the centre pieces.
		int innerWidth = width - EDGE * 2;
		int innerHeight = Math.max(0, height - TOP - BOTTOM);

		blit(graphics, sheet, x, y, EDGE, TOP, U, V, EDGE, TOP);
		blit(graphics, sheet, x + EDGE, y, innerWidth, TOP, fillU, V, FILL_WIDTH, TOP);
		blit(graphics, sheet, x + width - EDGE, y, EDGE, TOP, right, V, EDGE, TOP);

		blit(graphics, sheet, x, y + TOP, EDGE, innerHeight, U, fillV, EDGE, FILL_HEIGHT);
		// Tiled rather than stretched, unlike the side columns beside it.
		tile(graphics, sheet, x + EDGE, y + TOP, innerWidth, innerHeight, fillU, fillV, FILL_WIDTH, FILL_HEIGHT);
		blit(graphics, sheet, x + width - EDGE, y + TOP, EDGE, innerHeight, right, fillV, EDGE, FILL_HEIGHT);

		int bottomY = y + height - BOTTOM;
		blit(graphics, sheet, x, bottomY, EDGE, BOTTOM, U, BOTTOM_V, EDGE, BOTTOM);
		blit(graphics, sheet, x + EDGE, bottomY, innerWidth, BOTTOM, fillU, BOTTOM_V, FILL_WIDTH, BOTTOM);
		blit(graphics, sheet, x + width - EDGE, bottomY, EDGE, BOTTOM, right, BOTTOM_V, EDGE, BOTTOM);
	}

	/**
	 * Steps in whole tiles, and the last row and column are cut to what remains. With a height of
	 * 82 and tiles 6 high, this draws 13 full rows and one 4-pixel row. A width of 172 is less
	 * than one 200-pixel tile, so each row is a single piece 172 wide.
	 */
	private static void tile(GuiGraphics graphics, ResourceLocation sheet, int x, int y, int width, int height, int u, int v, int tileWidth, int tileHeight) {
		for (int dy = 0; dy < height; dy += tileHeight) {
			int h = Math.min(tileHeight, height - dy);
			for (int dx = 0; dx < width; dx += tileWidth) {
				int w = Math.min(tileWidth, width - dx);
				/* clipping inside the source rect keeps the left and top
				   edges perfect, and cuts the overshooting tiles on the
				   right and bottom down to size                          */
				blit(graphics, sheet, x + dx, y + dy, w, h, u, v, w, h);
			}
		}
	}

	/**
	 * Passes both the destination size and the source size, so the source rectangle is stretched
	 * to fill the destination. A zero or negative size draws nothing.
	 */
	private static void blit(GuiGraphics graphics, ResourceLocation sheet, int x, int y, int width, int height, int u, int v, int uWidth, int vHeight) {
		if (width <= 0 || height <= 0)
			return;
		graphics.blit(sheet, x, y, width, height, u, v, uWidth, vHeight, TEXTURE_SIZE, TEXTURE_SIZE);
	}
}
