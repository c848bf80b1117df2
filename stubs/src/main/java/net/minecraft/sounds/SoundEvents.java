// Stand-in for Minecraft's vanilla sound events that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent LEVER_CLICK = vanilla("block.lever.click");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = vanilla("block.stone_button.click_on");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = vanilla("block.stone_button.click_off");

    private SoundEvents() {}

    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
