package net.l12.aerocompact.content;

import net.minecraft.network.chat.Component;

/**
 * The two rotation channels of a steering surface: clockwise and counter-clockwise.
 */
public enum SurfaceChannel {
	CLOCKWISE("clockwise"),
	COUNTER_CLOCKWISE("counter_clockwise");

	/**
	 * Cached so callers don't allocate a fresh array from values() each time.
	 */
	public static final SurfaceChannel[] VALUES = values();
	public static final int COUNT = VALUES.length;

	private final String id;

	SurfaceChannel(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public Component label() {
		return Component.translatable("gui.aerocompact.surface." + id);
	}

	public Component shortLabel() {
		return Component.translatable("gui.aerocompact.surface." + id + ".short");
	}

	/** First of this channel's two frequency-slot indices. */
	public int firstSlot() {
		// Clockwise owns slots 0 and 1, counter-clockwise owns 2 and 3.
		return ordinal() * 2;
	}
}
