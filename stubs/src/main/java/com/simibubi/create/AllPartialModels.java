// Stand-in for Create's partial models that the mod draws.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class AllPartialModels {
    public static final PartialModel BEARING_TOP = new PartialModel(ResourceLocation.fromNamespaceAndPath(Create.ID, "block/bearing/top"));

    private AllPartialModels() {}
}
