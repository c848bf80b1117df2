package net.l12.aerocompact.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.CustomLightingSettings;
import com.simibubi.create.foundation.gui.menu.AbstractSimiContainerScreen;
import com.simibubi.create.foundation.gui.widget.IconButton;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.gui.ILightingSettings;
import net.createmod.catnip.gui.element.GuiGameElement;
import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickMenu;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The joystick's screen: frequency slots, a recentre button, a confirm button
 * and a preview of the block beside the panel (see {@link JoystickMenu}).
 */
public class JoystickScreen extends AbstractSimiContainerScreen<JoystickMenu> {

    private static final ResourceLocation BACKGROUND = AeroCompact.id("textures/gui/joystick.png");
    /** Size of the background texture. */
    private static final int TEXTURE_SIZE = 256;
    /** Title position, the width of the bar it is centred on, and its colour. */
    private static final int TITLE_Y = 4;
    private static final int TITLE_BAR_WIDTH = 206;
    private static final int TITLE_COLOUR = 0x303030;

    /** Lighting for the block preview. */
    private static final ILightingSettings PREVIEW_LIGHTING = CustomLightingSettings.builder()
            .firstLightRotation(12.5F, -45)
            .secondLightRotation(-20, -50)
            .build();

    /** Rotation of the preview on both axes. */
    private static final double PREVIEW_ANGLE = 22.5D;

    /** Preview size in pixels, and its gap from the panel. */
    private static final int PREVIEW_SCALE = 36;
    private static final int PREVIEW_GAP = 8;

    private IconButton recenterButton;
    private IconButton confirmButton;

    public JoystickScreen(final JoystickMenu menu, final Inventory playerInventory, final Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        setWindowSize(JoystickMenu.IMAGE_WIDTH, JoystickMenu.IMAGE_HEIGHT);
        super.init();

        recenterButton = new IconButton(leftPos + JoystickMenu.TOGGLE_X, topPos + JoystickMenu.TOGGLE_Y, AllIcons.I_CENTERED);
        recenterButton.setToolTip(Component.translatable("gui.aerocompact.recenter.tooltip"));
        // It shows green while recentring on release is on.
        recenterButton.withCallback(() -> {
            // The click is only sent while a game mode exists, which needs a connection.
            if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, JoystickMenu.BUTTON_RECENTER);
        });

        confirmButton = new IconButton(leftPos + JoystickMenu.CONFIRM_X, topPos + JoystickMenu.CONFIRM_Y, AllIcons.I_CONFIRM);
        // Confirm only closes the screen; it sends nothing itself.
        confirmButton.withCallback(this::onClose);

        addRenderableWidgets(recenterButton, confirmButton);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Refreshed every tick, so the highlight follows the menu's current setting after each
        // click.
        recenterButton.green = menu.recentersOnRelease();
    }

    @Override
    protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
        final int x = leftPos;
        final int y = topPos;

        // Only the top of the 256 texture is the panel; the inventory is drawn on its own below it.
        graphics.blit(BACKGROUND, x, y, 0.0F, 0.0F, JoystickMenu.IMAGE_WIDTH, JoystickMenu.PANEL_HEIGHT,
                TEXTURE_SIZE, TEXTURE_SIZE);

        renderPlayerInventory(graphics, x + JoystickMenu.PLAYER_PANEL_X, y + JoystickMenu.PLAYER_PANEL_Y);

        // The title is centred on the panel's title bar rather than the whole
        // window.
        graphics.drawString(font, title,
                x + (TITLE_BAR_WIDTH - font.width(title)) / 2,
                y + TITLE_Y, TITLE_COLOUR, false);

        renderPreview(graphics, menu.getBlockEntity());
    }

    /**
     * Renders the block beside the panel, with its block entity when one is
     * available, otherwise the joystick's default state.
     */
    private void renderPreview(final GuiGraphics graphics, final JoystickBlockEntity source) {
        // Without a block entity, the preview falls back to the joystick's default state.
        final BlockState state = source != null ? source.getBlockState()
                : AeroCompact.JOYSTICK.get().defaultBlockState();

        final float scale = PREVIEW_SCALE;
        // The preview sits PREVIEW_GAP to the right of the panel, centred vertically on it.
        final float centreX = leftPos + JoystickMenu.IMAGE_WIDTH + PREVIEW_GAP + scale / 2.0F;
        final float centreY = topPos + JoystickMenu.PANEL_HEIGHT / 2.0F;

        final PoseStack pose = graphics.pose();
        pose.pushPose();
        // With a 36-pixel preview, the origin moves 18 pixels left of and 18 below the centre.
        pose.translate(centreX - scale / 2.0F, centreY + scale / 2.0F, 0.0F);

        final GuiGameElement.GuiRenderBuilder element = source != null
                ? GuiGameElement.of(state, source)
                : GuiGameElement.of(state);
        element.lighting(PREVIEW_LIGHTING)
                .rotateBlock(PREVIEW_ANGLE, PREVIEW_ANGLE, 0.0D)
                .scale(scale)
                .render(graphics);

        pose.popPose();
    }

    @Override
    protected void renderTooltip(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        // Describe a frequency slot's channel and assignment while nothing is
        // carried.
        if (hoveredSlot instanceof final JoystickMenu.FrequencySlot slot && menu.getCarried().isEmpty()) {
            final List<Component> lines = new ArrayList<>(4);
            lines.add(slot.channel.label());

            final ItemStack assigned = slot.getItem();
            // The first flag picks the "first" or "second" key; an empty slot shows the unset
            // line.
            lines.add(assigned.isEmpty()
                    ? Component.translatable("gui.aerocompact.frequency.unset").withStyle(ChatFormatting.DARK_GRAY)
                    : Component
                            .translatable("gui.aerocompact.frequency." + (slot.first ? "first" : "second"),
                                    assigned.getHoverName())
                            .withStyle(ChatFormatting.GRAY));

            graphics.renderComponentTooltip(font, lines, mouseX, mouseY);
            return;
        }
        super.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public List<Rect2i> getExtraAreas() {
        final List<Rect2i> areas = new ArrayList<>(super.getExtraAreas());
        // This reports the strip right of the panel as extra screen area: 80 wide and as tall as
        // the panel. The preview takes 8 + 36 = 44 pixels of it.
        areas.add(new Rect2i(leftPos + JoystickMenu.IMAGE_WIDTH, topPos,
                80, JoystickMenu.PANEL_HEIGHT));
        return areas;
    }

}
