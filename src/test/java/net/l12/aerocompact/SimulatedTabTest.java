/*
 * Starts the host with "simulated" and checks that no aerocompact:main tab gets registered. The
 * four items must instead appear in simulated:main, in the same order as in the mod's own tab.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** With Simulated installed the items go into its tab, and the mod registers no tab of its own. */
class SimulatedTabTest {
    @Test
    void itemsGoIntoSimulatedsTabInOrder() {
        Host host = Host.start("simulated");
        assertFalse(BuiltInRegistries.CREATIVE_MODE_TAB.keySet().contains(AeroCompact.id("main")));
        List<Item> items = host.tabContents(ResourceLocation.fromNamespaceAndPath("simulated", "main")).stream()
                .map(ItemStack::getItem).toList();
        assertEquals(List.of(AeroCompact.JOYSTICK_ITEM.get(), AeroCompact.CONTROL_SURFACE_ITEM.get(),
                AeroCompact.ENGINE_ITEM.get(), AeroCompact.STEERING_COLUMN_ITEM.get()), items);
    }
}
