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
 * Container for the frequency pairs of a {@link SteeringColumnBlockEntity}. The frequency items are
 * not transferred by the container pipeline: they only change through {@code clicked()}, which places
 * a one-item ghost of the cursor item (right-click removing it), so nothing can be picked up or stored
 * inside. The player's own inventory sits below, and the signal of each channel is mirrored to the
 * client through data slots.
 */
public class SteeringColumnMenu extends AbstractContainerMenu {

	/**
	 * Two ghost slots per channel, so five channels give ten, with container indices 0..9 matching
	 * WheelChannel.firstSlot().
	 */
	public static final int FREQUENCY_SLOTS = WheelChannel.COUNT * 2;

	/** Width of the menu background. */
	public static final int IMAGE_WIDTH = 176;
	/** Vanilla slot pitch. */
	public static final int SLOT_SIZE = 18;
	/** Top of the first frequency row, below the title rail. */
	public static final int FIRST_ROW_Y = 20;
	/** Height of one channel row. */
	public static final int ROW_HEIGHT = 20;
	/** Left edge of the frequency column. */
	public static final int COLUMN_X = 10;
	/** Left edge of each row's readout. */
	public static final int LABEL_X = 51;
	/** Right edge of each row's readout. */
	public static final int READOUT_RIGHT = 166;

	/** Height of the frequency panel (title rail + one row per channel). */
	public static final int PANEL_HEIGHT = FIRST_ROW_Y + WheelChannel.COUNT * ROW_HEIGHT + 3;

	/** Player-inventory panel below the frequency panel. */
	public static final int PLAYER_PANEL_WIDTH = IMAGE_WIDTH;
	/**
	 * With five channels PANEL_HEIGHT is 20 + 5 * 20 + 3 = 123, so the player panel starts at 127
	 * and IMAGE_HEIGHT is 127 + 108 = 235.
	 */
	public static final int PLAYER_PANEL_HEIGHT = 108;
	public static final int PLAYER_PANEL_GAP = 4;
	public static final int PLAYER_PANEL_X = 0;
	public static final int PLAYER_PANEL_Y = PANEL_HEIGHT + PLAYER_PANEL_GAP;

	public static final int INVENTORY_X = 8;
	public static final int INVENTORY_Y = PLAYER_PANEL_Y + 18;
	/**
	 * The 58 is three 18-pixel inventory rows plus a 4-pixel gap, e.g. 145 + 58 = 203.
	 */
	public static final int HOTBAR_Y = INVENTORY_Y + 58;
	public static final int IMAGE_HEIGHT = PLAYER_PANEL_Y + PLAYER_PANEL_HEIGHT;

	/** X of the left edge of a frequency cell. */
	public static int cellX(final boolean first) {
		// The second cell sits one slot pitch to the right of the first.
		return COLUMN_X + (first ? 0 : SLOT_SIZE);
	}

	/** Top y of the row for a channel. */
	public static int rowY(final WheelChannel channel) {
		return FIRST_ROW_Y + channel.ordinal() * ROW_HEIGHT;
	}

	/** Slot x of a frequency item: one pixel inside the cell. */
	public static int slotX(final boolean first) {
		return cellX(first) + 1;
	}

	/** Slot y of a frequency item: one pixel inside the row. */
	public static int slotY(final WheelChannel channel) {
		return rowY(channel) + 1;
	}

	private final Container frequencies = new SimpleContainer(FREQUENCY_SLOTS);
	private final ContainerLevelAccess access;
	@Nullable
	private final SteeringColumnBlockEntity blockEntity;
	private final int[] signals = new int[WheelChannel.COUNT];

	/** Server-side construction, wired directly to the block entity. */
	public SteeringColumnMenu(final int containerId, final Inventory inv, final SteeringColumnBlockEntity blockEntity) {
		super(AeroCompact.STEERING_COLUMN_MENU.get(), containerId);
		this.blockEntity = blockEntity;
		final Level level = blockEntity.getLevel();
		this.access = level == null ? ContainerLevelAccess.NULL
			: ContainerLevelAccess.create(level, blockEntity.getBlockPos());
		// Mirror the block entity's current frequencies into the ghost slots.
		for (WheelChannel channel : WheelChannel.VALUES) {
			// Copies keep the ghost slots from sharing stacks with the block entity.
			frequencies.setItem(channel.firstSlot(), blockEntity.getFrequency(channel, true).copy());
			frequencies.setItem(channel.firstSlot() + 1, blockEntity.getFrequency(channel, false).copy());
		}
		addSlots(inv);
	}

	/** Client-side construction from the {@link RegistryFriendlyByteBuf} sent when the menu opened. */
	public SteeringColumnMenu(final int containerId, final Inventory inv, final RegistryFriendlyByteBuf extraData) {
		super(AeroCompact.STEERING_COLUMN_MENU.get(), containerId);
		final Level level = inv.player.level();
		final BlockPos pos = extraData.readBlockPos();
		// The block entity may be absent client-side. The menu still works, and signals then come
		// only from the data slots.
		this.blockEntity = level.getBlockEntity(pos) instanceof SteeringColumnBlockEntity be ? be : null;
		this.access = ContainerLevelAccess.create(level, pos);
		addSlots(inv);
	}

	private void addSlots(final Inventory inv) {
		// Frequency ghosts: two per channel row.
		for (WheelChannel channel : WheelChannel.VALUES) {
			final int y = slotY(channel);
			// Ghosts are added first and in channel order, so menu slot id equals container index,
			// which clicked() relies on.
			addSlot(new FrequencySlot(frequencies, channel.firstSlot(), slotX(true), y, channel, true));
			addSlot(new FrequencySlot(frequencies, channel.firstSlot() + 1, slotX(false), y, channel, false));
		}

		// Player inventory (27)
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inv, col + row * 9 + 9, INVENTORY_X + col * SLOT_SIZE, INVENTORY_Y + row * SLOT_SIZE));

		// Hotbar (9)
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inv, col, INVENTORY_X + col * SLOT_SIZE, HOTBAR_Y));

		// Signal mirrors, so each row can show its channel's strength client-side.
		for (WheelChannel channel : WheelChannel.VALUES)
			addDataSlot(new DataSlot() {
				@Override
				public int get() {
					// The server polls get() for changes. The client receives them through set(),
					// and getSignal() reads only the mirrored array.
					return blockEntity != null ? blockEntity.signal(channel) : signals[channel.ordinal()];
				}

				@Override
				public void set(int value) {
					signals[channel.ordinal()] = value;
				}
			});
	}

	public int getSignal(final WheelChannel channel) {
		return signals[channel.ordinal()];
	}

	@Nullable
	public SteeringColumnBlockEntity getBlockEntity() {
		return blockEntity;
	}

	@Override
	public void clicked(final int slotId, final int button, final ClickType clickType, final Player player) {
		// Ids 0..9 are the ghosts. Every other id, including clicks outside the window, takes the
		// vanilla path.
		if (slotId >= 0 && slotId < FREQUENCY_SLOTS) {
			// Shift-clicks, swaps, throws and drags do nothing on a ghost.
			if (clickType != ClickType.PICKUP)
				return;
			final ItemStack carried = getCarried();
			// Only non-empty items may become frequencies; right-click removes. Quantities collapse
			// to ghosts - the item left behind is never the dragged stack itself.
			final ItemStack set = button == 1 || carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1);
			frequencies.setItem(slotId, set);
			// The client only updates its local ghost for display. Only the server writes the
			// block entity.
			if (blockEntity != null && !player.level().isClientSide)
				blockEntity.setFrequency(WheelChannel.VALUES[slotId / 2], slotId % 2 == 0, set);
			return;
		}
		super.clicked(slotId, button, clickType, player);
	}

	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		// No slot ever holds a quick-movable stack (ghosts only move through clicked()).
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(final Player player) {
		return stillValid(access, player, AeroCompact.STEERING_COLUMN.get());
	}

	/** A ghost frequency slot: pick-up and placement are both blocked, so nothing can be stored. */
	public static class FrequencySlot extends Slot {

		public final WheelChannel channel;
		public final boolean first;

		FrequencySlot(final Container container, final int index, final int x, final int y, final WheelChannel channel, final boolean first) {
			super(container, index, x, y);
			this.channel = channel;
			this.first = first;
		}

		@Override
		public boolean mayPlace(final ItemStack stack) {
			return false;
		}

		@Override
		public boolean mayPickup(final Player player) {
			return false;
		}

		@Override
		public int getMaxStackSize() {
			return 1;
		}
	}
}
