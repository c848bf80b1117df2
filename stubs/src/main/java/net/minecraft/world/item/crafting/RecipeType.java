// Stand-in for Minecraft's recipe type; fuel lookups here take none.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {}
