// Stand-in for Ponder's colours.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE, BLUE, GREEN, RED
}
