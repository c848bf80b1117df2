// Stand-in for Minecraft's text formatting codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, RED, ITALIC
}
