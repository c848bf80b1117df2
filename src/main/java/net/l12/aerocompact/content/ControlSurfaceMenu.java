/*
 * Builds the menu that edits a control surface's frequency cards. A private SimpleContainer holds
 * two cards per channel, and the menu adds those slots, then the 27 main inventory slots and the 9
 * hotbar slots. Frequency slots refuse normal item movement, so clicked intercepts pickup clicks
 * on them and routes the result through setFrequency, which updates the local container on both
 * sides and the block entity on the server only. Range and each channel's signal reach the client
 * through data slots that read the block entity when it exists and the local fields otherwise.
 */
package net.l12.aerocompact.content;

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
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Frequency-card editor for a {@link ControlSurfaceBlockEntity}. Every frequency slot is a
 * {@link FrequencySlot}, which refuses normal item movement.
 *
 * <p>Slots are laid out in two aligned panels: one for clockwise rotation and one for counter-
 * clockwise rotation, with local spacing inside each pair.
 */
public class ControlSurfaceMenu extends AbstractContainerMenu {

    /**
     * Two cards per channel, and they take menu slot ids 0 up to this count because addSlots adds
     * them first; clicked relies on that order.
     */
    public static final int FREQUENCY_SLOTS = SurfaceChannel.COUNT * 2;
    public static final int IMAGE_WIDTH = 176;
    public static final int PANEL_HEIGHT = 62;
    public static final int SLOT_SIZE = 18;
    public static final int ROW_Y = 34;
    public static final int CLOCKWISE_X = 36;
    public static final int COUNTER_X = 104;
    public static final int LABEL_Y = 22;

    public static final int PLAYER_PANEL_WIDTH = 176;
    public static final int PLAYER_PANEL_HEIGHT = 108;
    public static final int PLAYER_PANEL_GAP = 4;
    public static final int PLAYER_PANEL_X = 0;
    public static final int PLAYER_PANEL_Y = PANEL_HEIGHT + PLAYER_PANEL_GAP;
    public static final int INVENTORY_X = 8;
    /**
     * With these values the main inventory starts at y 66 + 18 = 84, the hotbar sits at 84 + 54 +
     * 4 = 142, and the image is 66 + 108 = 174 tall.
     */
    public static final int INVENTORY_Y = PLAYER_PANEL_Y + SLOT_SIZE;
    public static final int HOTBAR_Y = INVENTORY_Y + 3 * SLOT_SIZE + 4;
    public static final int IMAGE_HEIGHT = PLAYER_PANEL_Y + PLAYER_PANEL_HEIGHT;

    /**
     * Any channel other than CLOCKWISE uses the counter panel, and the second card is shifted one
     * cell right; for example, the counter-clockwise second card sits at 104 + 18 = 122.
     */
    public static int cellX(SurfaceChannel channel, boolean first) {
        int base = channel == SurfaceChannel.CLOCKWISE ? CLOCKWISE_X : COUNTER_X;
        return base + (first ? 0 : SLOT_SIZE);
    }

    /** The drawn slot interior is inset one pixel from the cell's top-left corner. */
    public static int slotX(SurfaceChannel channel, boolean first) {
        return cellX(channel, first) + 1;
    }

    /**
     * Both panels share one row, so every frequency slot gets the same y, 34 + 1 = 35.
     */
    public static int slotY() {
        return ROW_Y + 1;
    }

    /**
     * On the server this is filled with copies of the block entity's cards, so edits here only
     * reach the block entity through setFrequency; on the client it starts empty.
     */
    private final Container frequencies = new SimpleContainer(FREQUENCY_SLOTS);
    private final ContainerLevelAccess access;
    private final @Nullable ControlSurfaceBlockEntity blockEntity;
    /**
     * These are fallbacks that the data slots' set methods fill on the client, and the getters
     * below read only these fields.
     */
    private int range = ControlSurfaceBlockEntity.DEFAULT_RANGE;
    private final int[] signals = new int[SurfaceChannel.COUNT];

    /** Server side, from the block entity. */
    public ControlSurfaceMenu(int containerId, Inventory playerInventory, ControlSurfaceBlockEntity blockEntity) {
        super(AeroCompact.CONTROL_SURFACE_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        // A block entity with no level yet gets the NULL access instead of a positioned one.
        Level level = blockEntity.getLevel();
        this.access = level == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(level, blockEntity.getBlockPos());
        for (SurfaceChannel channel : SurfaceChannel.VALUES) {
            frequencies.setItem(channel.firstSlot(), blockEntity.getFrequency(channel, true).copy());
            frequencies.setItem(channel.firstSlot() + 1, blockEntity.getFrequency(channel, false).copy());
        }
        addSlots(playerInventory);
    }

    /** Client side, from the spawn packet's position. */
    public ControlSurfaceMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        super(AeroCompact.CONTROL_SURFACE_MENU.get(), containerId);
        Level level = playerInventory.player.level();
        BlockPos pos = buf.readBlockPos();
        // The block entity may not be loaded on the client; it stays null then, and the data slots
        // fall back to the local fields.
        this.blockEntity = level.getBlockEntity(pos) instanceof ControlSurfaceBlockEntity be ? be : null;
        this.access = ContainerLevelAccess.create(level, pos);
        addSlots(playerInventory);
    }

    private void addSlots(Inventory playerInventory) {
        // Set before the data slots exist, so a client without a block entity starts from the
        // default range.
        range = blockEntity != null ? blockEntity.getRange() : ControlSurfaceBlockEntity.DEFAULT_RANGE;
        for (SurfaceChannel channel : SurfaceChannel.VALUES) {
            addSlot(new FrequencySlot(frequencies, channel.firstSlot(), slotX(channel, true), slotY(), channel, true));
            addSlot(new FrequencySlot(frequencies, channel.firstSlot() + 1, slotX(channel, false), slotY(), channel, false));
        }
        // Main inventory indices 9 to 35 are laid out row by row; for example, row 1 column 2 is
        // index 2 + 9 + 9 = 20, drawn at x 44, y 102.
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                addSlot(new Slot(playerInventory, column + row * 9 + 9, INVENTORY_X + column * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));
        for (int column = 0; column < 9; column++)
            addSlot(new Slot(playerInventory, column, INVENTORY_X + column * SLOT_SIZE, HOTBAR_Y));
        // Range and live outputs are synced via data slots.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return blockEntity != null ? blockEntity.getRange() : range;
            }

            @Override
            public void set(int value) {
                range = value;
            }
        });
        // One signal slot per channel follows the range slot, so data ids run in VALUES order
        // after id 0.
        for (SurfaceChannel channel : SurfaceChannel.VALUES)
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return blockEntity != null ? blockEntity.getSignal(channel) : signals[channel.ordinal()];
                }

                @Override
                public void set(int value) {
                    signals[channel.ordinal()] = value;
                }
            });
    }

    public int getRange() {
        return range;
    }

    public int getSignal(SurfaceChannel channel) {
        return signals[channel.ordinal()];
    }

    public @Nullable ControlSurfaceBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Negative ids, such as clicks outside the window, and every id past the frequency slots
        // fall through to the default handling.
        if (slotId >= 0 && slotId < FREQUENCY_SLOTS) {
            // Only plain pickup clicks edit a frequency: the carried item is copied as a single
            // card, while a right click or an empty hand clears the slot.
            if (clickType != ClickType.PICKUP)
                return;
            ItemStack carried = getCarried();
            // For example, a left click while carrying 16 cards assigns a one-card copy and leaves
            // the carried stack untouched.
            ItemStack assigned = button == 1 || carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1);
            setFrequency(slotId, assigned, player);
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    /**
     * The slot index maps to channel VALUES[index / 2], with even indices as the first card; for
     * example, index 3 is the second card of the second channel.
     */
    private void setFrequency(int index, ItemStack stack, Player player) {
        frequencies.setItem(index, stack);
        if (blockEntity != null && !player.level().isClientSide)
            blockEntity.setFrequency(SurfaceChannel.VALUES[index / 2], index % 2 == 0, stack);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY means a shift-click never moves anything, so quick move can't put items
        // into the frequency slots.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // This uses the base class check on the stored access against the control surface block.
        return stillValid(access, player, AeroCompact.CONTROL_SURFACE.get());
    }

    /**
     * The slot only displays a card: it refuses placement and pickup and caps at one item, so its
     * content changes only through clicked; channel and first record which card it shows.
     */
    public static class FrequencySlot extends Slot {
        public final SurfaceChannel channel;
        public final boolean first;

        FrequencySlot(Container container, int index, int x, int y, SurfaceChannel channel, boolean first) {
            super(container, index, x, y);
            this.channel = channel;
            this.first = first;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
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
