/*
 * Connects the mod's Ponder scenes to the Ponder system. getModId names the mod, and
 * registerScenes binds one storyboard method from AeroPonderScenes to each of four component ids.
 */
package net.l12.aerocompact.client.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.l12.aerocompact.AeroCompact;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers the AeroCompact Ponder scenes.
 */
public class AeroPonderPlugin implements PonderPlugin {

	@Override
	public String getModId() {
		return AeroCompact.MODID;
	}

	@Override
	public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
		// The key function is the identity, so the ResourceLocations made by AeroCompact.id serve
		// directly as keys with no conversion.
		PonderSceneRegistrationHelper<ResourceLocation> ponder = helper.withKeyFunction(id -> id);

		// Each component gets a storyboard whose name matches the id passed to scene.title in the
		// matching scene method.
		ponder.forComponents(AeroCompact.id("joystick"))
			.addStoryBoard("joystick", AeroPonderScenes::joystick);
		ponder.forComponents(AeroCompact.id("steering_column"))
			.addStoryBoard("steering_column", AeroPonderScenes::steeringColumn);
		ponder.forComponents(AeroCompact.id("small_airplane_engine"))
			.addStoryBoard("small_airplane_engine", AeroPonderScenes::engine);
		ponder.forComponents(AeroCompact.id("invisible_control_surface"))
			.addStoryBoard("invisible_control_surface", AeroPonderScenes::controlSurface);
	}
}
