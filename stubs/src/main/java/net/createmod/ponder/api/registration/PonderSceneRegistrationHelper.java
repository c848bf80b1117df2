// Stand-in for Ponder's scene registration: storyboards by component id, in order.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    public record StoryBoardEntry(String schematicPath, PonderStoryBoard board) {}

    private final Map<ResourceLocation, List<StoryBoardEntry>> storyBoards;
    private final Function<T, ResourceLocation> keyFunction;

    public PonderSceneRegistrationHelper(Map<ResourceLocation, List<StoryBoardEntry>> storyBoards, Function<T, ResourceLocation> keyFunction) {
        this.storyBoards = storyBoards;
        this.keyFunction = keyFunction;
    }

    public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> function) {
        return new PonderSceneRegistrationHelper<>(storyBoards, function.andThen(keyFunction));
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (T component : components) ids.add(keyFunction.apply(component));
        return new MultiSceneBuilder(ids);
    }

    public class MultiSceneBuilder {
        private final List<ResourceLocation> components;

        MultiSceneBuilder(List<ResourceLocation> components) {
            this.components = components;
        }

        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
            for (ResourceLocation id : components)
                storyBoards.computeIfAbsent(id, k -> new ArrayList<>()).add(new StoryBoardEntry(schematicPath, storyBoard));
            return this;
        }
    }

    @FunctionalInterface
    public interface PonderStoryBoard {
        void program(SceneBuilder scene, SceneBuildingUtil util);
    }
}
