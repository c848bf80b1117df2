// Stand-in for Create's GUI icons.
package com.simibubi.create.foundation.gui;

/**
 * Holds a name only; Create's icons also render.
 */
public record AllIcons(String name) {
    public static final AllIcons I_MTD_LEFT = new AllIcons("mtd_left");
    public static final AllIcons I_MTD_RIGHT = new AllIcons("mtd_right");
    public static final AllIcons I_CENTERED = new AllIcons("centered");
    public static final AllIcons I_CONFIRM = new AllIcons("confirm");
}
