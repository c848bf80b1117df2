/*
 * Builds the engine's container menu: two ghost link-frequency slots in a local container, one
 * fuel slot that reads and writes the engine's fuel stack, the 36 player inventory slots, and
 * three data slots that copy throttle and burn values into local fields. The block-entity
 * constructor copies the current frequencies in, while the buffer constructor looks the engine up
 * by position and falls back to an unlinked one-slot container. Clicks on the frequency slots
 * bypass vanilla handling, and shift-clicks only move items between the fuel slot and the player
 * inventory.
 */
package net.l12.aerocompact.content;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.l12.aerocompact.AeroCompact;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Engine GUI. Two link-frequency ghost slots, a fuel slot, three data-slot-mirrored synced
 * ints feeding the client-side throttle gauge and burn progress, and the player inventory
 * below at the {@link #PLAYER_PANEL_Y}-based offsets the screen and container both pull from.
 */
public class EngineMenu extends AbstractContainerMenu {
    public static final int FREQUENCY_SLOTS = 2;

    // Fuel is the only actual shift-click target — frequencies are ghost slots (lock/clone),
    // not real inventory.
    public static final int FUEL_SLOT = FREQUENCY_SLOTS;

    public static final int IMAGE_WIDTH = 176;
    public static final int PANEL_HEIGHT = 76;

    public static final int SLOT_SIZE = 18;
    public static final int ROW_Y = 40;

    // Fuel sits left of the gauge.
    public static final int FUEL_X = 26;
    public static final int GAUGE_X = 56;
    public static final int GAUGE_WIDTH = 42;

    // Right rail holding the two link cells.
    public static final int LINK_X = 114;

    /** Screen-absolute x of a link cell. */
    public static int linkCellX(boolean first) {
        // First cell starts at x 114, second one cell over at 132.
        return LINK_X + (first ? 0 : SLOT_SIZE);
    }

    public static final int LABEL_Y = 24;

    public static final int PLAYER_PANEL_WIDTH = IMAGE_WIDTH;
    public static final int PLAYER_PANEL_HEIGHT = 108;
    public static final int PLAYER_PANEL_GAP = 4;

    public static final int PLAYER_PANEL_X = 0;
    /**
     * Works out to 80, so the inventory rows start at 98, the hotbar at 156, and the full image is
     * 188 tall.
     */
    public static final int PLAYER_PANEL_Y = PANEL_HEIGHT + PLAYER_PANEL_GAP;

    public static final int INVENTORY_X = 8;
    public static final int INVENTORY_Y = PLAYER_PANEL_Y + 18;
    public static final int HOTBAR_Y = PLAYER_PANEL_Y + 76;

    public static final int IMAGE_HEIGHT = PLAYER_PANEL_Y + PLAYER_PANEL_HEIGHT;

    private final Container frequencies = new SimpleContainer(FREQUENCY_SLOTS);
    private final Container fuelContainer;
    private final ContainerLevelAccess access;
    @Nullable
    private final EngineBlockEntity blockEntity;

    private int throttle;
    private int burnTime;
    private int burnDuration;

    public EngineMenu(int containerId, Inventory inventory, EngineBlockEntity blockEntity) {
        super(AeroCompact.ENGINE_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        var level = blockEntity.getLevel();
        // With no level there is no position to check, so the vanilla distance check in stillValid
        // is skipped.
        this.access = level == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(level, blockEntity.getBlockPos());

        // Copies keep ghost edits in the menu from changing the block entity's own stacks.
        this.frequencies.setItem(0, blockEntity.getFrequency(true).copy());
        this.frequencies.setItem(1, blockEntity.getFrequency(false).copy());
        this.fuelContainer = new FuelContainer(blockEntity);
        addSlots(inventory);
    }

    public EngineMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        super(AeroCompact.ENGINE_MENU.get(), containerId);
        var level = inventory.player.level();
        BlockPos pos = buf.readBlockPos();
        this.blockEntity = level.getBlockEntity(pos) instanceof EngineBlockEntity be ? be : null;
        this.access = ContainerLevelAccess.create(level, pos);
        // With no engine at the position, a plain one-slot container keeps the slot layout and
        // indices unchanged.
        this.fuelContainer = blockEntity != null ? new FuelContainer(blockEntity) : new SimpleContainer(1);
        addSlots(inventory);
    }

    private void addSlots(Inventory inventory) {
        // Locked ghost slots mirroring the block entity's two link frequencies.
        addSlot(new FrequencySlot(frequencies, 0, linkCellX(true) + 1, ROW_Y + 1, true));
        addSlot(new FrequencySlot(frequencies, 1, linkCellX(false) + 1, ROW_Y + 1, false));
        addSlot(new FuelSlot(fuelContainer, 0, FUEL_X + 1, ROW_Y + 1));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the three main rows, for example row 0 col
                // 0 is index 9; the hotbar below uses 0 to 8.
                addSlot(new Slot(inventory, col + row * 9 + 9, INVENTORY_X + col * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, INVENTORY_X + col * SLOT_SIZE, HOTBAR_Y));
        }

        // get reads the engine where it exists, returning 0 without one, and set stores the
        // received value in the local field the getters read.
        addDataSlot(mirror(() -> blockEntity == null ? 0 : blockEntity.getThrottle(), v -> throttle = v));
        addDataSlot(mirror(() -> blockEntity == null ? 0 : blockEntity.getBurnTime(), v -> burnTime = v));
        addDataSlot(mirror(() -> blockEntity == null ? 0 : blockEntity.getBurnDuration(), v -> burnDuration = v));
    }

    private static DataSlot mirror(IntSupplier getter, IntConsumer setter) {
        return new DataSlot() {
            @Override
            public int get() {
                return getter.getAsInt();
            }

            @Override
            public void set(int value) {
                setter.accept(value);
            }
        };
    }

    /** Synced throttle for the gauge. */
    public int getThrottle() {
        // Stays 0 until the first data-slot sync arrives.
        return throttle;
    }

    public float burnProgress() {
        // For example, burnTime 400 of burnDuration 1600 gives 0.25; a zero duration returns 0
        // instead of dividing, and the result is capped at 1.
        return burnDuration <= 0 ? 0 : Math.min(1f, (float) burnTime / burnDuration);
    }

    /** True while the block entity reports that it is link controlled. */
    public boolean isLinkControlled() {
        return blockEntity != null && blockEntity.isLinkControlled();
    }

    @Nullable
    public EngineBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only slots 0 and 1 take the ghost path; every other id, including clicks outside the
        // window, goes to vanilla handling.
        if (slotId >= 0 && slotId < FREQUENCY_SLOTS) {
            // Locked, ghost-item slots: carried item is *cloned* in (never actually removed
            // from the player), right-click clears it, other click types do nothing.
            if (clickType != ClickType.PICKUP) return;

            ItemStack carried = getCarried();
            // Button 1 is a right click. Left-clicking while carrying 16 coal stores one coal copy
            // and leaves the carried stack at 16.
            ItemStack result = (button == 1 || carried.isEmpty())
                    ? ItemStack.EMPTY
                    : carried.copyWithCount(1);
            frequencies.setItem(slotId, result);

            // Only the server writes to the engine; the client just updates its local container
            // for display.
            if (blockEntity != null && !player.level().isClientSide) {
                blockEntity.setFrequency(slotId == 0, result);
            }
            return;
        }
        // Frequency slots never reach this call, and their mayPlace and mayPickup return false.
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // The reverse flag fills from the last slot, so fuel goes to the hotbar before the main
        // rows.
        if (index == FUEL_SLOT) {
            if (!moveItemStackTo(stack, FUEL_SLOT + 1, slots.size(), true)) return ItemStack.EMPTY;
        } else if (index > FUEL_SLOT) {
            // Only items with a positive burn time go to the fuel slot; anything else from the
            // inventory, and any shift-click on a frequency slot, moves nothing.
            if (stack.getBurnTime(null) > 0) {
                if (!moveItemStackTo(stack, FUEL_SLOT, FUEL_SLOT + 1, false)) return ItemStack.EMPTY;
            } else {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        // moveItemStackTo shrank the slot's own stack in place, so an emptied slot is cleared and
        // a partial move just marks it changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the pre-move copy tells vanilla something moved; EMPTY stops its shift-click
        // loop.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the engine block is gone or the player is out of reach.
        return stillValid(access, player, AeroCompact.ENGINE.get());
    }

    /** Backs the fuel slot directly with the BE's fuel field, so GUI edits write through. */
    private static class FuelContainer extends SimpleContainer {
        /**
         * Reads and writes go straight to the engine, so the inherited slot storage is only seeded
         * at construction.
         */
        private final EngineBlockEntity blockEntity;

        FuelContainer(EngineBlockEntity blockEntity) {
            super(1);
            this.blockEntity = blockEntity;
            super.setItem(0, blockEntity.getFuelStack());
        }

        @Override
        public ItemStack getItem(int index) {
            return blockEntity.getFuelStack();
        }

        @Override
        public void setItem(int index, ItemStack stack) {
            blockEntity.setFuelStack(stack);
        }

        @Override
        public ItemStack removeItem(int index, int count) {
            ItemStack stack = blockEntity.getFuelStack();
            // split takes up to count items off the stack and shrinks it, then the shrunk stack is
            // stored back on the engine.
            ItemStack split = stack.split(count);
            blockEntity.setFuelStack(stack);
            return split;
        }

        @Override
        public ItemStack removeItemNoUpdate(int index) {
            ItemStack stack = blockEntity.getFuelStack();
            // Hands back the whole stack and leaves the engine's fuel empty.
            blockEntity.setFuelStack(ItemStack.EMPTY);
            return stack;
        }

        @Override
        public boolean isEmpty() {
            return blockEntity.getFuelStack().isEmpty();
        }
    }

    private static class FuelSlot extends Slot {
        FuelSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Accepts only items with a positive burn time, which also gates manual placement.
            return stack.getBurnTime(null) > 0;
        }
    }

    /** Locked linking cell — accepts the ghost-click clone, no real items. */
    public static class FrequencySlot extends Slot {
        /**
         * Tells which of the engine's two frequencies this cell shows.
         */
        public final boolean first;

        FrequencySlot(Container container, int index, int x, int y, boolean first) {
            super(container, index, x, y);
            this.first = first;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Rejecting placement and pickup keeps vanilla from moving real items; clicked puts
            // the ghost copy in instead.
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }
}
