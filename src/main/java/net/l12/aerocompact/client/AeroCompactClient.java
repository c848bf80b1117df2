/*
 * Registers the mod's client-only pieces as each NeoForge client event fires: block entity
 * renderers, the extra models those renderers draw, the HUD layer and the screens for the four
 * station menus. Client setup also adds the ponder plugin and installs a lambda into the engine
 * block entity's static client tick hook, so common code reaches client-only sound code only
 * through that field. The handlers never call each other; when each runs is set by the event
 * lifecycle.
 */
package net.l12.aerocompact.client;

import net.createmod.ponder.foundation.PonderIndex;
import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.client.ponder.AeroPonderPlugin;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side wiring: renderers, models, screens, the HUD layer, the ponder
 * plugin and the engine's client tick hook.
 */
@EventBusSubscriber(modid = AeroCompact.MODID, value = Dist.CLIENT)
public final class AeroCompactClient {

    /**
     * Holds only static event handlers, so the private constructor keeps it from being
     * instantiated.
     */
    private AeroCompactClient() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer constructor takes the provider context, so a constructor reference serves
        // as the provider; get() resolves the registered block entity type when the event fires.
        event.registerBlockEntityRenderer(AeroCompact.JOYSTICK_BE.get(), JoystickRenderer::new);
        event.registerBlockEntityRenderer(AeroCompact.CONTROL_SURFACE_BE.get(), ControlSurfaceRenderer::new);
        event.registerBlockEntityRenderer(AeroCompact.ENGINE_BE.get(), EngineRenderer::new);
        event.registerBlockEntityRenderer(AeroCompact.STEERING_COLUMN_BE.get(), SteeringColumnRenderer::new);
    }

    /** Extra models aren't referenced from any blockstate or partial, so they must be registered. */
    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(JoystickRenderer.STICK_MODEL);
        event.register(JoystickRenderer.THROTTLE_MODEL);
        event.register(JoystickRenderer.BUTTON_MODEL);
        event.register(EngineRenderer.PROPELLER_MODEL);
        event.register(EngineRenderer.THROTTLE_MODEL);
        event.register(SteeringColumnRenderer.WHEEL_MODEL);
        // The steering column has a list of pedal models, and each one must be registered on its
        // own.
        for (ModelResourceLocation model : SteeringColumnRenderer.PEDAL_MODELS) {
            event.register(model);
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        PonderIndex.addPlugin(new AeroPonderPlugin());
        // Click when the throttle changed since it was last heard, then keep the running sound going.
        EngineBlockEntity.CLIENT_TICK_HOOK = be -> {
            // The heard throttle is compared with the current throttle on every client tick, and a
            // click with the new level plays only when they differ.
            if (be.getAndClearHeardThrottle() != be.getThrottle()) {
                EngineSounds.throttleClick(be, be.getThrottle());
            }
            // The running sound is ticked whether or not a click was played.
            EngineSounds.tick(be);
        };
    }

    /** The flight HUD, drawn above the vanilla hotbar layer. */
    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registering above HOTBAR puts the flight HUD over the hotbar in draw order.
        event.registerAbove(VanillaGuiLayers.HOTBAR, AeroCompact.id("controls"), new AeroHud());
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory gets the opened menu, the player inventory and the title, and builds the
        // matching screen.
        event.register(AeroCompact.JOYSTICK_MENU.get(),
                (menu, inventory, title) -> new JoystickScreen(menu, inventory, title));
        event.register(AeroCompact.CONTROL_SURFACE_MENU.get(),
                (menu, inventory, title) -> new ControlSurfaceScreen(menu, inventory, title));
        event.register(AeroCompact.ENGINE_MENU.get(),
                (menu, inventory, title) -> new EngineScreen(menu, inventory, title));
        event.register(AeroCompact.STEERING_COLUMN_MENU.get(),
                (menu, inventory, title) -> new SteeringColumnScreen(menu, inventory, title));
    }
}
