// Stand-in for NeoForge's HUD layer registration.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public record Layer(ResourceLocation id, LayeredDraw.Layer layer) {}

    private final List<Layer> layers;

    public RegisterGuiLayersEvent(List<Layer> layers) {
        this.layers = layers;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = -1;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) throw new IllegalArgumentException("Layer already registered: " + id);
            if (layers.get(i).id().equals(other)) index = i;
        }
        if (index < 0) throw new IllegalArgumentException("Unknown layer " + other);
        layers.add(index + 1, new Layer(id, layer));
    }
}
