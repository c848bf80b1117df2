package net.l12.aerocompact.client;

import java.util.ArrayList;
import java.util.List;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Tooltips for the mod's items: a summary line shown plainly, and detail lines
 * shown only while shift is held; trailing blank detail lines are dropped.
 *
 * <p>Keys live on {@code <description id>.tooltip}: one {@code .summary} line,
 * then {@code .line1}, {@code .line2}, ... behind shift.
 */
@EventBusSubscriber(modid = AeroCompact.MODID, value = Dist.CLIENT)
public final class AeroTooltips {

    /** Keys are walked until the first gap; this only bounds a bad lang file. */
    private static final int MAX_LINES = 12;

    private AeroTooltips() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Only items registered under this mod's namespace get these tooltip lines.
        if (!AeroCompact.MODID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())) {
            return;
        }
        String base = stack.getDescriptionId() + ".tooltip";
        String summaryKey = base + ".summary";
        boolean hasSummary = I18n.exists(summaryKey);
        List<Component> details = detailLines(base);
        // Details have trailing blanks dropped, so a list of only blank entries counts as empty
        // and shows no shift hint.
        if (!hasSummary && details.isEmpty()) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        if (hasSummary) {
            tooltip.add(Component.translatable(summaryKey).withStyle(ChatFormatting.GRAY));
        }
        if (details.isEmpty()) {
            return;
        }
        // Either the shift key mapping or a physical shift key reveals the details.
        if (!Minecraft.getInstance().options.keyShift.isDown() && !hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.aerocompact.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.addAll(details);
        }
    }

    private static List<Component> detailLines(String base) {
        List<Component> lines = new ArrayList<>();
        // Numbering starts at 1 and stops at the first missing key, so a line after a gap is never
        // shown.
        for (int i = 1; i <= MAX_LINES; i++) {
            String key = base + ".line" + i;
            if (!I18n.exists(key)) {
                break;
            }
            // An empty entry becomes a blank spacer line.
            lines.add(I18n.get(key).isEmpty()
                    ? Component.empty()
                    : Component.translatable(key).withStyle(ChatFormatting.GRAY));
        }
        // Drop trailing blank lines.
        while (!lines.isEmpty() && lines.get(lines.size() - 1).getString().isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    private static boolean hasShiftDown() {
        return Screen.hasShiftDown();
    }
}
