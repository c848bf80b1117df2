// Stand-in for Create's redstone link network: links keyed by their frequency pair, per level; the strongest
// alive transmitter's strength reaches every alive listener.
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class RedstoneLinkNetworkHandler {
    private final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    public void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        networkOf(level, actor).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = networkOf(level, actor);
        network.remove(actor);
        if (network.isEmpty()) networks.get(level).remove(actor.getNetworkKey());
        else updateNetworkOf(level, actor);
    }

    /**
     * Distance is never checked here, so every alive transmitter under the same key reaches every
     * alive listener however far apart they are; Create only links actors within its configured
     * range.
     */
    public void updateNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = networkOf(level, actor);
        network.removeIf(link -> !link.isAlive());
        int power = 0;
        for (IRedstoneLinkable link : network)
            if (!link.isListening()) power = Math.max(power, link.getTransmittedStrength());
        for (IRedstoneLinkable link : network)
            if (link.isListening()) link.setReceivedStrength(power);
    }

    private Set<IRedstoneLinkable> networkOf(LevelAccessor level, IRedstoneLinkable actor) {
        return networks.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(actor.getNetworkKey(), k -> new LinkedHashSet<>());
    }

    /** A frequency is the item of the card that sets it; count does not matter. */
    public static final class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);
        private final ItemStack stack;

        private Frequency(ItemStack stack) {
            this.stack = stack;
        }

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Frequency frequency && frequency.stack.getItem() == stack.getItem();
        }

        @Override
        public int hashCode() {
            return stack.getItem().hashCode();
        }
    }
}
