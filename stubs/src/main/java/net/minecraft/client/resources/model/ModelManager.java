// Stand-in for Minecraft's model manager. A standalone model is baked only when it was registered (it needs
// its model file to exist); anything else gets the missing model.
package net.minecraft.client.resources.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.block.model.BakedQuad;

public class ModelManager {
    public static final String MISSING = "missingno";
    private final Set<ModelResourceLocation> baked = new HashSet<>();

    public void bake(ModelResourceLocation location) {
        String path = "/assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
        if (ModelManager.class.getResource(path) != null) baked.add(location);
    }

    public BakedModel getModel(ModelResourceLocation location) {
        String part = baked.contains(location) ? location.id().toString() : MISSING;
        List<BakedQuad> quads = List.of(new BakedQuad(part));
        return (state, side, random) -> side == null ? quads : List.of();
    }
}
