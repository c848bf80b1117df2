/*
 * Two thrust directions offered as a Create scroll option, each pairing a Create icon with a
 * translation key.
 */
package net.l12.aerocompact.content;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.gui.AllIcons;

/**
 * Which way thrust is set to push, selectable as a Create scroll option.
 */
public enum ThrustDirection implements INamedIconOptions {
	FORWARD(AllIcons.I_MTD_RIGHT, "forward"),
	REVERSE(AllIcons.I_MTD_LEFT, "reverse");

	public static final ThrustDirection[] VALUES = values();

	private final AllIcons icon;
	private final String translationKey;

	ThrustDirection(AllIcons icon, String suffix) {
		this.icon = icon;
		// The key is built once per constant; REVERSE, for example, gets
		// aerocompact.thrust_direction.reverse.
		this.translationKey = "aerocompact.thrust_direction." + suffix;
	}

	@Override
	public AllIcons getIcon() {
		return icon;
	}

	@Override
	public String getTranslationKey() {
		return translationKey;
	}
}
