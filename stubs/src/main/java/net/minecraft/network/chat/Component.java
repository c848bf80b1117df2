// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown, translated through the loaded language. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
