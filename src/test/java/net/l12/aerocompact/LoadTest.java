/*
 * Starts a host with no named mod and checks the mod's own creative tab. The tab's stacks, mapped
 * to items, must be joystick, control surface, engine and steering column, in that order. The tab
 * registered under the mod's main id must also show the name AeroCompact.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The mod loads as the game loads it, with its own creative tab. */
class LoadTest {
    @Test
    void ownTabHoldsTheFourItemsInOrder() {
        Host host = Host.start();
        List<Item> items = host.tabContents(AeroCompact.id("main")).stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(AeroCompact.JOYSTICK_ITEM.get(), AeroCompact.CONTROL_SURFACE_ITEM.get(),
                AeroCompact.ENGINE_ITEM.get(), AeroCompact.STEERING_COLUMN_ITEM.get()), items);
        assertEquals("AeroCompact", BuiltInRegistries.CREATIVE_MODE_TAB.get(AeroCompact.id("main")).getDisplayName().getString());
    }
}
