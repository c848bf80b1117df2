package net.l12.aerocompact;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * With Simulated installed, the mod's items go into Simulated's creative tab instead of a tab of
 * their own.
 */
@EventBusSubscriber(modid = AeroCompact.MODID)
public final class SimulatedTabIntegration {
    private static final String SIMULATED = "simulated";

    // Keyed by id so an item added twice still shows once; kept in the order added.
    private static final Map<ResourceLocation, Supplier<? extends Item>> ITEMS = new LinkedHashMap<>();

    private SimulatedTabIntegration() {}

    public static boolean isAvailable() {
        return ModList.get().isLoaded(SIMULATED);
    }

    public static void add(ResourceLocation id, Supplier<? extends Item> item) {
        ITEMS.put(id, item);
    }

    @SubscribeEvent
    public static void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
        if (!SIMULATED.equals(event.getTabKey().location().getNamespace())) return;
        ITEMS.values().forEach(item -> event.accept(item.get()));
    }
}
