/*
 * Checks what the client shows and plays, through the host's logs of rendering, HUD layers and
 * sounds. It tests the joystick stick's pose at full roll and the control surface, which is drawn
 * only while its item is held. It also tests the HUD bar of an engaged engine, the click sounds
 * and their volume setting, and the engine sound loops. Each test starts from a new world.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** What the player sees and hears: block entity renderers, the flight HUD and the blocks' sounds. */
class RenderTest {
    private static final BlockPos BLOCK = new BlockPos(0, 0, 2);

    private final Host host = Host.start();

    @BeforeEach
    void newWorld() {
        host.newWorld();
    }

    @Test
    void stickIsDrawnTiltedByTheRollAndTheSurfaceOnlyWhileHeld() {
        host.place(AeroCompact.JOYSTICK.get(), BLOCK);
        ((JoystickBlockEntity) host.server.getBlockEntity(BLOCK)).applyState(new JoystickState(1, 0, 0, false, false, false));
        host.tick(30);
        MultiBufferSource.Drawn stick = host.render(BLOCK, 1).of("aerocompact:block/joystick_stick").get(0);
        // Transforming the up vector by the stick's pose gives its lean. At roll 1 and a maximum
        // angle a, up becomes (-sin a, cos a); with a = 30 degrees, x would be -0.5 and y about
        // 0.866.
        Vector3f up = stick.pose().transformDirection(new Vector3f(0, 1, 0));
        double tilt = Math.toRadians(Config.STICK_MAX_ANGLE.get());
        assertEquals(-Math.sin(tilt), up.x, 1e-4);
        assertEquals(Math.cos(tilt), up.y, 1e-4);

        BlockPos surface = BLOCK.offset(0, 3, 0);
        host.place(AeroCompact.CONTROL_SURFACE.get(), surface);
        // With nothing held the surface draws nothing. With its item in hotbar slot 0 it draws two
        // parts.
        assertTrue(host.render(surface, 1).drawn.isEmpty());
        host.minecraft.player.getInventory().setItem(0, new ItemStack(AeroCompact.CONTROL_SURFACE_ITEM.get()));
        assertEquals(2, host.render(surface, 1).drawn.size(), "the bearing and its top");
    }

    @Test
    void hudDrawsTheEngagedStationOnly() {
        host.place(AeroCompact.ENGINE.get(), BLOCK);
        assertEquals(List.of("layer minecraft:hotbar", "layer minecraft:chat"), host.renderHud());
        host.rightClick(BLOCK);
        host.tick();
        List<String> hud = host.renderHud();
        assertEquals("layer minecraft:hotbar", hud.get(0));
        assertEquals("fill 463,219..471,261 #FF6E7A82", hud.get(1), "the engine's lever bar, beside the hotbar");
        host.minecraft.options.hideGui = true;
        assertEquals(List.of(), host.renderHud().stream().filter(line -> line.startsWith("fill")).toList());
        host.minecraft.options.hideGui = false;
    }

    @Test
    void throttleChangesClickAndMutedVolumeSilencesThem() {
        host.place(AeroCompact.JOYSTICK.get(), BLOCK);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(BLOCK);
        host.tick();
        joystick.applyState(new JoystickState(0, 0, 15, false, false, true));
        host.tick(2);
        assertTrue(host.sounds().contains("play minecraft:block.lever.click volume 0.35 pitch 1.25"), host.sounds()::toString);
        assertTrue(host.sounds().contains("play minecraft:block.stone_button.click_on volume 0.40 pitch 1.35"));

        Config.SOUND_VOLUME.set(0.0);
        host.sounds().clear();
        joystick.applyState(new JoystickState(0, 0, 3, false, false, false));
        host.tick(2);
        assertEquals(List.of(), host.sounds());
    }

    @Test
    void runningEngineLoopsAndStopsOnceSpunDown() {
        host.place(AeroCompact.ENGINE.get(), BLOCK);
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(BLOCK);
        engine.setFuelStack(new ItemStack(Items.COAL));
        engine.applyThrottle(1);
        host.tick(3);
        assertTrue(host.sounds().stream().anyMatch(line -> line.startsWith("play aerocompact:engine.idle") && line.endsWith("looping")),
                host.sounds()::toString);
        engine.applyThrottle(15);
        host.tick(2);
        assertTrue(host.sounds().contains("play aerocompact:engine.throttle volume 0.35 pitch 1.40"), host.sounds()::toString);

        host.tick(100);
        assertTrue(host.sounds().contains("stop aerocompact:engine.idle"), "a new band, a new loop");
        assertTrue(host.sounds().stream().anyMatch(line -> line.startsWith("play aerocompact:engine.full")), host.sounds()::toString);

        engine.applyThrottle(0);
        host.tick(400);
        assertTrue(host.sounds().get(host.sounds().size() - 1).startsWith("stop aerocompact:engine."), host.sounds()::toString);
    }
}
