// Stand-in for Minecraft's vanilla items: the few the host's players carry, with the furnace fuel burn times
// that NeoForge's fuel data map gives them.
package net.minecraft.world.item;

import java.util.Map;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item COAL = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item REDSTONE = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());

    public static final Map<String, Item> BY_NAME = Map.of("air", AIR, "coal", COAL, "stick", STICK,
            "redstone", REDSTONE, "diamond", DIAMOND);
    static final Map<Item, Integer> BURN_TIMES = Map.of(COAL, 1600, STICK, 100);

    private Items() {}
}
