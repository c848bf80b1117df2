// Stand-in for Minecraft's baked quad: it names the model part it belongs to.
package net.minecraft.client.renderer.block.model;

public record BakedQuad(String part) {}
