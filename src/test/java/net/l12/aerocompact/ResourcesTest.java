/*
 * Checks text resources through the host. The engine item's tooltip shows its name, a summary and
 * a shift hint; with left shift held it has six lines, and the detail lines sit at indexes 2 and
 * 5. Each of the four blocks has exactly one ponder scene, whose id is the block's name; the scene
 * plays to the end and has at least four texts.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Item tooltips from the lang file, and the ponder storyboards. */
class ResourcesTest {
    private final Host host = Host.start();

    @Test
    void tooltipShowsTheSummaryAndTheDetailsWhileShiftIsHeld() {
        ItemStack engine = new ItemStack(AeroCompact.ENGINE_ITEM.get());
        assertEquals(List.of("Small Airplane Engine",
                "Burns furnace fuel and turns a propeller that pushes what it is built into.",
                "Hold Shift for details"), host.tooltip(engine));

        host.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        List<String> details = host.tooltip(engine);
        // Released right after reading, because the stub keyboard is a static set that later tests
        // would still see as held.
        host.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(6, details.size());
        assertEquals("Sneak and right click to load fuel and set a frequency.", details.get(2));
        assertEquals("The value box on top reverses the thrust.", details.get(5));
    }

    @Test
    void eachBlockHasAStoryboardThatPlaysToTheEnd() {
        for (String block : List.of("joystick", "steering_column", "small_airplane_engine", "invisible_control_surface")) {
            List<SceneBuilder> scenes = host.ponder(AeroCompact.id(block));
            assertEquals(1, scenes.size(), block);
            SceneBuilder scene = scenes.get(0);
            assertEquals(block, scene.id);
            assertTrue(scene.finished && scene.texts.size() >= 4, block);
        }
        assertEquals("The Invisible Control Surface", host.ponder(AeroCompact.id("invisible_control_surface")).get(0).title);
    }
}
