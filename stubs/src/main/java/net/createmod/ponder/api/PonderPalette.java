// Stand-in for Ponder's colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    BLUE, GREEN, RED
}
