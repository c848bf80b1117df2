/*
 * Draws one flight panel each frame for the station the local player controls. It checks the
 * joystick, then the steering column, then the engine, and draws only the first whose controller
 * reports an active position holding a block entity of the expected type. Each readout comes from
 * the block entity's render method at the partial tick, so the display moves smoothly between
 * ticks. Every panel is anchored MARGIN pixels in from the bottom-right corner, and frame and
 * verticalBar supply the bordered background and the bottom-up fill.
 */
package net.l12.aerocompact.client;

import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Flight HUD in the bottom-right corner for the station the local player is
 * driving: the joystick's roll and pitch as a dot in a box beside a throttle
 * bar, the steering column's steer as a horizontal bar, or the engine's lever
 * as a vertical bar.
 */
public class AeroHud implements LayeredDraw.Layer {

    /**
     * Gap in GUI pixels between each panel and the right and bottom screen edges.
     */
    private static final int MARGIN = 10;

    /**
     * Colours are ARGB ints with alpha first, so BACKGROUND and GUIDE are translucent and the rest
     * are opaque.
     */
    private static final int BACKGROUND = 0x90101418;
    private static final int FRAME = 0xFF6E7A82;
    private static final int GUIDE = 0x60FFFFFF;
    private static final int ACCENT = 0xFF6ED6A0;
    private static final int MARKER = 0xFFFFFFFF;

    private static final int BOX = 46;
    private static final int BAR_WIDTH = 6;
    private static final int GAP = 4;
    private static final int DOT = 3;

    private static final int STEER_WIDTH = 80;
    private static final int STEER_HEIGHT = 6;

    private static final int ENGINE_HEIGHT = 40;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // hideGui is the player's toggle for hiding the HUD; nothing is drawn then, or when no
        // world is loaded.
        if (mc.level == null || mc.player == null || mc.options.hideGui) {
            return;
        }
        float partialTick = delta.getGameTimeDeltaPartialTick(false);

        // The order sets priority: if more than one controller reports a position, the joystick
        // wins, then the column, then the engine, and each return keeps a second panel from
        // overlapping it.
        JoystickBlockEntity joystick = lookup(mc, JoystickController.activePos(), JoystickBlockEntity.class);
        if (joystick != null) {
            renderJoystick(graphics, joystick, partialTick);
            return;
        }

        SteeringColumnBlockEntity column = lookup(mc, WheelController.activePos(), SteeringColumnBlockEntity.class);
        if (column != null) {
            renderSteering(graphics, column, partialTick);
            return;
        }

        EngineBlockEntity engine = lookup(mc, EngineController.activePos(), EngineBlockEntity.class);
        if (engine != null) {
            renderEngine(graphics, engine, partialTick);
        }
    }

    /** The block entity of the given type at the active station position, or null. */
    @Nullable
    private static <T extends BlockEntity> T lookup(Minecraft mc, @Nullable BlockPos pos, Class<T> type) {
        // When there is no active position, the caller falls through to the next station.
        if (pos == null || mc.level == null) {
            return null;
        }
        var be = mc.level.getBlockEntity(pos);
        // isInstance is false for null, so a position with no block entity, or one of another
        // type, also gives null.
        return type.isInstance(be) ? type.cast(be) : null;
    }

    /**
     * Lays out from the corner leftwards: the throttle bar takes the last BAR_WIDTH pixels and the
     * box sits GAP further left. On a 480x270 GUI: right 470, barLeft 464, boxLeft 414, bottom
     * 260, boxTop 214.
     */
    private void renderJoystick(GuiGraphics graphics, JoystickBlockEntity be, float partialTick) {
        int right = graphics.guiWidth() - MARGIN;
        int bottom = graphics.guiHeight() - MARGIN;
        int barLeft = right - BAR_WIDTH;
        int boxLeft = barLeft - GAP - BOX;
        int boxTop = bottom - BOX;

        frame(graphics, boxLeft, boxTop, BOX, BOX);
        int centreX = boxLeft + BOX / 2;
        int centreY = boxTop + BOX / 2;
        // A one-pixel centre cross, inset two pixels from each side of the box.
        graphics.fill(boxLeft + 2, centreY, boxLeft + BOX - 2, centreY + 1, GUIDE);
        graphics.fill(centreX, boxTop + 2, centreX + 1, boxTop + BOX - 2, GUIDE);

        // The dot moves from the centre in proportion to roll and pitch.
        float travel = (BOX - 2 - DOT) / 2.0F;
        int dotX = Math.round(centreX + be.renderRoll(partialTick) * travel) - DOT / 2;
        int dotY = Math.round(centreY + be.renderPitch(partialTick) * travel) - DOT / 2;
        graphics.fill(dotX, dotY, dotX + DOT, dotY + DOT, MARKER);

        // The throttle bar is as tall as the box and aligned with its top.
        verticalBar(graphics, barLeft, boxTop, BAR_WIDTH, BOX, be.renderThrottle(partialTick));
    }

    private void renderSteering(GuiGraphics graphics, SteeringColumnBlockEntity be, float partialTick) {
        int right = graphics.guiWidth() - MARGIN;
        int bottom = graphics.guiHeight() - MARGIN;
        int left = right - STEER_WIDTH;
        int top = bottom - STEER_HEIGHT;

        frame(graphics, left, top, STEER_WIDTH, STEER_HEIGHT);
        int centreX = left + STEER_WIDTH / 2;
        graphics.fill(centreX, top + 1, centreX + 1, top + STEER_HEIGHT - 1, GUIDE);

        // The bar grows from the centre towards the steered side, clamped to full lock.
        float steer = Mth.clamp(be.renderSteer(partialTick), -1.0F, 1.0F);
        // Reach is at most 80 / 2 - 2 = 38 pixels each way. For steer -0.5, reach is -19, from is
        // centreX - 19 and to is centreX + 1, so the fill also covers the centre column. For +0.5
        // it runs from centreX to centreX + 19.
        int reach = Math.round(steer * (STEER_WIDTH / 2 - 2));
        // At zero reach only the centre guide line shows.
        if (reach != 0) {
            int from = Math.min(centreX, centreX + reach);
            int to = Math.max(centreX + 1, centreX + reach);
            graphics.fill(from, top + 2, to, top + STEER_HEIGHT - 2, ACCENT);
        }
    }

    /**
     * The engine lever alone, as a 40-pixel-tall bar in the corner.
     */
    private void renderEngine(GuiGraphics graphics, EngineBlockEntity be, float partialTick) {
        int right = graphics.guiWidth() - MARGIN;
        int bottom = graphics.guiHeight() - MARGIN;
        verticalBar(graphics, right - BAR_WIDTH, bottom - ENGINE_HEIGHT,
                BAR_WIDTH, ENGINE_HEIGHT, be.renderLever(partialTick));
    }

    /**
     * The one-pixel FRAME border lies outside the given rectangle and BACKGROUND fills the inside,
     * so callers pass the inner size.
     */
    private static void frame(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, FRAME);
        graphics.fill(x, y, x + width, y + height, BACKGROUND);
    }

    private static void verticalBar(GuiGraphics graphics, int x, int y, int width, int height, float fraction) {
        frame(graphics, x, y, width, height);
        // The fill leaves one pixel at top and bottom. With height 46 and fraction 0.5 it fills
        // round(0.5 x 44) = 22 pixels, rising from y + 45.
        int filled = Math.round(Mth.clamp(fraction, 0.0F, 1.0F) * (height - 2));
        if (filled > 0) {
            int bottom = y + height - 1;
            graphics.fill(x + 1, bottom - filled, x + width - 1, bottom, ACCENT);
        }
    }
}
