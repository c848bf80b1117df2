// Stand-in for Minecraft's options: the default key bindings and the hidden-GUI toggle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyLeft = key("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyDown = key("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyRight = key("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keyInventory = key("key.inventory", GLFW.GLFW_KEY_E);
    public final KeyMapping keySwapOffhand = key("key.swapOffhand", GLFW.GLFW_KEY_F);
    public final KeyMapping keyDrop = key("key.drop", GLFW.GLFW_KEY_Q);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final List<KeyMapping> keyMappings = List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keyInventory,
            keySwapOffhand, keyDrop, keyAttack, keyUse);
    public boolean hideGui;

    /**
     * Every key made here goes in the movement category, while Minecraft files the inventory,
     * swap-offhand and drop keys under the inventory category.
     */
    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.movement");
    }
}
