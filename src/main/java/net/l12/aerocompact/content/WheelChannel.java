package net.l12.aerocompact.content;

import net.minecraft.network.chat.Component;

/**
 * The five signal channels of a steering column. Two follow the wheel, three map to pedals.
 */
public enum WheelChannel {
	WHEEL_LEFT("wheel_left", true),
	WHEEL_RIGHT("wheel_right", true),
	PEDAL_1("pedal_1", false),
	PEDAL_2("pedal_2", false),
	PEDAL_3("pedal_3", false);

	/**
	 * Cached so callers don't copy values() on each use.
	 */
	public static final WheelChannel[] VALUES = values();
	public static final int COUNT = VALUES.length;

	private final String id;
	/**
	 * True only for the two wheel channels. It picks the range label.
	 */
	private final boolean analog;

	WheelChannel(final String id, final boolean analog) {
		this.id = id;
		this.analog = analog;
	}

	public String id() {
		return id;
	}

	/** Analog channels read wheel deflection; binary channels are just on or off. */
	public boolean analog() {
		return analog;
	}

	public Component label() {
		return Component.translatable("gui.aerocompact.wheel." + id);
	}

	/** The range this channel's signal covers. */
	public Component rangeLabel() {
		return Component.translatable(analog ? "gui.aerocompact.range.directional" : "gui.aerocompact.range.binary");
	}

	/** First of this channel's two frequency-slot indices in the menu and block entity. */
	public int firstSlot() {
		// Indices run 0..9 and match the menu's ghost slot ids, e.g. PEDAL_2 owns 6 and 7.
		return ordinal() * 2;
	}
}
