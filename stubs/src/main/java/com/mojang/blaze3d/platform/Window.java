// Stand-in for Mojang's window. No GLFW window exists, so the handle names none; GLFW, uninitialised,
// reads every mouse button as released.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() {
        return 1L;
    }

    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
