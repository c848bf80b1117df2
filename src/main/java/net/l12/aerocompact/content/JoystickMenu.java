package net.l12.aerocompact.content;

import net.l12.aerocompact.AeroCompact;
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
 * The frequency-card grid logic that {@link JoystickScreen} draws, plus the player inventory and
 * the recenter toggle. The layout constants are shared by the menu and the screen.
 */
public class JoystickMenu extends AbstractContainerMenu {

    /** Number of card slots the joystick exposes: two per {@link JoystickChannel}. */
    public static final int FREQUENCY_SLOTS = JoystickChannel.COUNT * 2;

    /** Button ID for {@link #clickMenuButton} that flips recenter-on-release. */
    public static final int BUTTON_RECENTER = 0;

    // -- The panel's chassis, shared by menu and screen --
    /** Width the control panel draws at, in pixels. */
    public static final int IMAGE_WIDTH = 214;
    /** Vertical pixel distance from the panel top to the end of the frequency-slot block. */
    public static final int PANEL_HEIGHT = 119;
    /** Side length of one slot cell, in pixels. */
    public static final int SLOT_SIZE = 18;

    /** Panel-relative top-left pixel of each channel's first cell, {@code {x, y}}, by channel ordinal. */
    private static final int[][] SLOT_CELLS = {
            {135, 20}, {135, 65}, {108, 42}, {162, 42}, {82, 65},
            {7, 20}, {7, 42}, {7, 65},
    };

    /** Side length of a small control button, in pixels. */
    public static final int BUTTON_SIZE = 18;
    /** Panel-relative position of the recenter toggle. */
    public static final int TOGGLE_X = 8;
    public static final int TOGGLE_Y = 95;
    /** Panel-relative position of the confirm button. */
    public static final int CONFIRM_X = 181;
    public static final int CONFIRM_Y = 95;

    // -- Player inventory panel below the control panel --
    public static final int PLAYER_PANEL_WIDTH = 176;
    public static final int PLAYER_PANEL_HEIGHT = 108;
    public static final int PLAYER_PANEL_GAP = 4;
    /**
     * With a 214-pixel panel and a 176-pixel inventory panel this centres it at x = 19, so the
     * inventory grid starts at x = 27.
     */
    public static final int PLAYER_PANEL_X = (IMAGE_WIDTH - PLAYER_PANEL_WIDTH) / 2;
    /**
     * Gives 123: the inventory panel starts 4 pixels below the 119-pixel control panel. The whole
     * image is then 123 + 108 = 231 pixels tall.
     */
    public static final int PLAYER_PANEL_Y = PANEL_HEIGHT + PLAYER_PANEL_GAP;
    public static final int INVENTORY_X = PLAYER_PANEL_X + 8;
    public static final int INVENTORY_Y = PLAYER_PANEL_Y + 18;
    /**
     * Gives 141 + 3 × 18 + 4 = 199: the hotbar sits 4 pixels below the three inventory rows.
     */
    public static final int HOTBAR_Y = INVENTORY_Y + 3 * SLOT_SIZE + 4;
    public static final int IMAGE_HEIGHT = PLAYER_PANEL_Y + PLAYER_PANEL_HEIGHT;


    /** Pixel x of a channel's cell, panel-relative; the second cell sits one slot to the right. */
    public static int cellX(JoystickChannel channel, boolean first) {
        // SLOT_CELLS is indexed by ordinal, so it needs one row per channel, in ordinal order. The
        // second cell sits 18 pixels right of the first, e.g. 135 then 153.
        return SLOT_CELLS[channel.ordinal()][0] + (first ? 0 : SLOT_SIZE);
    }

    public static int cellY(JoystickChannel channel) {
        return SLOT_CELLS[channel.ordinal()][1];
    }

    /** Where a channel's slot sits: one pixel inside its cell. */
    public static int slotX(JoystickChannel channel, boolean first) {
        return cellX(channel, first) + 1;
    }

    public static int slotY(JoystickChannel channel) {
        return cellY(channel) + 1;
    }

    private final Container frequencies = new SimpleContainer(FREQUENCY_SLOTS);

    private final ContainerLevelAccess access;
    @Nullable private final JoystickBlockEntity blockEntity;
    /** Authoritative on the server; mirrored client-side via a {@link DataSlot}. */
    private boolean recenterOnRelease;

    /** Server-side constructor: binds to the given joystick and mirrors its cards. */
    public JoystickMenu(int containerId, Inventory inventory, JoystickBlockEntity blockEntity) {
        super(AeroCompact.JOYSTICK_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        var level = blockEntity.getLevel();
        // A block entity with no level gets ContainerLevelAccess.NULL instead of a position-bound
        // access.
        this.access = level == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(level, blockEntity.getBlockPos());

        for (JoystickChannel channel : JoystickChannel.VALUES) {
            // The menu keeps its own copies of the cards. They reach the block entity only through
            // setFrequency on the server.
            frequencies.setItem(channel.firstSlot(), blockEntity.getFrequency(channel, true).copy());
            frequencies.setItem(channel.firstSlot() + 1, blockEntity.getFrequency(channel, false).copy());
        }

        addSlots(inventory);
    }

    /** Client-side constructor: looks the joystick up from the position the opening packet carried. */
    public JoystickMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        super(AeroCompact.JOYSTICK_MENU.get(), containerId);
        var level = inventory.player.level();
        var pos = buf.readBlockPos();
        // On the client the joystick may not be loaded, or the position may hold another block
        // entity. Then blockEntity is null and the toggle relies on the synced data slot alone.
        this.blockEntity = level.getBlockEntity(pos) instanceof JoystickBlockEntity be ? be : null;
        this.access = ContainerLevelAccess.create(level, pos);

        addSlots(inventory);
    }

    /** Lay out the frequency-card slots and the two inventory blocks. */
    private void addSlots(Inventory inventory) {
        // Seeds the toggle before the data slot is registered. Without a block entity it starts
        // off.
        recenterOnRelease = blockEntity != null && blockEntity.recentersOnRelease();

        // Frequency slots are added first, so their menu indices are 0 to FREQUENCY_SLOTS - 1.
        // clicked() relies on that range.
        for (JoystickChannel channel : JoystickChannel.VALUES) {
            int y = slotY(channel);
            addSlot(new FrequencySlot(frequencies, channel.firstSlot(), slotX(channel, true), y, channel, true));
            addSlot(new FrequencySlot(frequencies, channel.firstSlot() + 1, slotX(channel, false), y, channel, false));
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9–35 are the main rows; for example row 2, column 8 is
                // 35. Indices 0–8 are the hotbar below.
                addSlot(new Slot(inventory, column + row * 9 + 9,
                        INVENTORY_X + column * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, INVENTORY_X + column * SLOT_SIZE, HOTBAR_Y));
        }

        // Mirror the authoritative state to the client-side menu so the toggle shows the
        // correct state.
        addDataSlot(new DataSlot() {
            @Override public int get() {
                // The server reads the block entity's live value. The client receives it through
                // set(), which keeps the field the screen reads in step.
                return (blockEntity != null ? blockEntity.recentersOnRelease() : recenterOnRelease) ? 1 : 0;
            }
            @Override public void set(int value) {
                recenterOnRelease = value != 0;
            }
        });
    }

    /** Whether the auto-recentring toggle is currently engaged, for the screen to show. */
    public boolean recentersOnRelease() {
        return recenterOnRelease;
    }

    /**
     * Fires when the player flips one of the panel-control buttons. Validates the
     * menu is still bound to a live, in-range joystick before applying.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the recenter button exists; any other ID is rejected.
        if (id != BUTTON_RECENTER) return false;
        // Also refuses once the joystick is gone or the player has walked out of reach.
        if (blockEntity == null || !stillValid(player)) return false;
        blockEntity.setRecenterOnRelease(!blockEntity.recentersOnRelease());
        // Re-reads the stored value so the local field always matches the block entity after the
        // flip.
        recenterOnRelease = blockEntity.recentersOnRelease();
        return true;
    }

    /** The bound block entity, or {@code null} if none was found at the opened position. */
    @Nullable public JoystickBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public ItemStack getFrequency(JoystickChannel channel, boolean first) {
        // Reads the menu's copy, which the client updates on click without waiting for the server.
        return frequencies.getItem(channel.firstSlot() + (first ? 0 : 1));
    }

    @Override
    public void clicked(int slotIndex, int dragType, ClickType clickType, Player player) {
        // Frequency slots are ghost-items: no taking, no dropping, no placing items. A
        // carried card is copied onto the slot; a right click or empty hand clears it.
        if (slotIndex >= 0 && slotIndex < FREQUENCY_SLOTS) {
            // Only plain clicks act on a card slot. Quick-move, swaps, throws, clones and drags do
            // nothing here.
            if (clickType != ClickType.PICKUP) return;
            ItemStack carried = getCarried();
            // Right click (dragType 1) or an empty hand clears the slot. Otherwise a single-item
            // copy is stored and the carried stack stays in hand unchanged.
            ItemStack frequency = dragType == 1 || carried.isEmpty()
                    ? ItemStack.EMPTY : carried.copyWithCount(1);
            // Runs on both sides. The client updates its display at once; the server also stores
            // the card in the block entity.
            setFrequency(slotIndex, frequency, player);
            return;
        }
        super.clicked(slotIndex, dragType, clickType, player);
    }

    private void setFrequency(int slot, ItemStack stack, Player player) {
        frequencies.setItem(slot, stack);
        if (blockEntity != null && !player.level().isClientSide) {
            // Menu slot i belongs to channel i / 2, and even indices are the channel's first card;
            // for example slot 5 is the second card of channel 2. This assumes each channel's pair
            // sits at 2 × ordinal and 2 × ordinal + 1.
            blockEntity.setFrequency(JoystickChannel.VALUES[slot / 2], slot % 2 == 0, stack);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click moves nothing from any slot, inventory slots included.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, AeroCompact.JOYSTICK.get());
    }

    /** A ghost-item slot for one joystick card; knows which of a {@link JoystickChannel}'s pair it is. */
    public static class FrequencySlot extends Slot {
        public final JoystickChannel channel;
        public final boolean first;

        FrequencySlot(Container container, int index, int x, int y, JoystickChannel channel, boolean first) {
            super(container, index, x, y);
            this.channel = channel;
            this.first = first;
        }

        /**
         * Both checks stay false so the standard slot logic never moves items in or out. Cards
         * change only through clicked().
         */
        @Override public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override public boolean mayPickup(Player player) {
            return false;
        }

        @Override public int getMaxStackSize() {
            return 1;
        }
    }

}
