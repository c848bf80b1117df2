// Stand-in for Ponder's index of plugins and the storyboards they register.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();

    private PonderIndex() {}

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static List<PonderPlugin> getPlugins() {
        return PLUGINS;
    }

    /** Every plugin's storyboards, by the component they explain. */
    public static Map<ResourceLocation, List<PonderSceneRegistrationHelper.StoryBoardEntry>> registerAll() {
        Map<ResourceLocation, List<PonderSceneRegistrationHelper.StoryBoardEntry>> index = new LinkedHashMap<>();
        for (PonderPlugin plugin : PLUGINS) plugin.registerScenes(new PonderSceneRegistrationHelper<>(index, Function.identity()));
        return index;
    }
}
