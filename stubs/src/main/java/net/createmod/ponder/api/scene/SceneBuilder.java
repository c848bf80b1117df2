// Stand-in for Ponder's scene builder: records the scene as it is programmed, step by step.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    public final List<String> steps = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public String id;
    public String title;
    public boolean finished;

    public void title(String sceneId, String title) {
        this.id = sceneId;
        this.title = title;
    }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        steps.add("base plate " + size + "x" + size + " at " + xOffset + "," + zOffset);
    }

    public void showBasePlate() {
        steps.add("show base plate");
    }

    public void idle(int ticks) {
        steps.add("idle " + ticks);
    }

    public void markAsFinished() {
        finished = true;
    }

    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public OverlayInstructions overlay() {
        return new OverlayInstructions();
    }

    public class WorldInstructions {
        public void showSection(Selection selection, Direction fadeInDirection) {
            steps.add("show " + selection + " from " + fadeInDirection);
        }
    }

    public class OverlayInstructions {
        public TextElementBuilder showText(int duration) {
            return new TextElementBuilder(duration);
        }

        public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) {
            return new InputElementBuilder("controls " + pointing + " for " + duration);
        }

        /**
         * The slot is ignored here, while in Ponder it keys the outline so that a later one with
         * the same slot replaces it.
         */
        public void showOutline(PonderPalette color, Object slot, Selection selection, int duration) {
            steps.add("outline " + color + " " + selection + " for " + duration);
        }
    }

    public class TextElementBuilder {
        private final int step;

        TextElementBuilder(int duration) {
            step = steps.size();
            steps.add("text for " + duration);
        }

        public TextElementBuilder text(String text) {
            texts.add(text);
            steps.set(step, steps.get(step) + ": " + text);
            return this;
        }

        public TextElementBuilder colored(PonderPalette color) {
            steps.set(step, steps.get(step) + " in " + color);
            return this;
        }

        /**
         * Placement is ignored here, while Ponder positions the text box beside its target.
         */
        public TextElementBuilder placeNearTarget() {
            return this;
        }

        /**
         * The target point is ignored, while Ponder points the text box at it.
         */
        public TextElementBuilder pointAt(Vec3 target) {
            return this;
        }

        public TextElementBuilder attachKeyFrame() {
            steps.add("key frame");
            return this;
        }
    }

    public class InputElementBuilder {
        private final int step;

        InputElementBuilder(String description) {
            step = steps.size();
            steps.add(description);
        }

        public InputElementBuilder rightClick() {
            steps.set(step, steps.get(step) + " right click");
            return this;
        }

        public InputElementBuilder whileSneaking() {
            steps.set(step, steps.get(step) + " while sneaking");
            return this;
        }
    }
}
