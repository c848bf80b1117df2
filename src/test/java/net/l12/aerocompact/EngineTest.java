/*
 * Checks the engine through a Host running server and client worlds. The tests cover burning fuel,
 * a throttle set by mouse or by a link frequency, release by the use key, and the force that
 * host.propellerForce reports. Each test starts a new world with the engine at (0, 0, 2) facing
 * north and keeps its server block entity.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickChannel;
import net.l12.aerocompact.content.JoystickState;
import net.l12.aerocompact.network.EngineThrottlePayload;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Running the small airplane engine: fuel, throttle by hand or by link, and the thrust it reports. */
class EngineTest {
    private static final BlockPos ENGINE = new BlockPos(0, 0, 2);

    private final Host host = Host.start();
    private EngineBlockEntity engine;

    @BeforeEach
    void placeEngine() {
        host.newWorld();
        // The player looks south, so the engine faces north, back at them.
        host.place(AeroCompact.ENGINE.get(), ENGINE);
        engine = (EngineBlockEntity) host.server.getBlockEntity(ENGINE);
    }

    @Test
    void fuelledEngineRunsOnTheHandThrottleAndPushes() {
        // Two coal; the first is taken as soon as the open throttle needs fuel.
        engine.setFuelStack(new ItemStack(Items.COAL, 2));
        host.rightClick(ENGINE);
        host.tick();
        assertEquals(Component.translatable("message.aerocompact.engine.engaged").getString(),
                host.minecraft.player.getActionBarMessage().getString());

        float yaw = host.minecraft.player.getYRot();
        // Moving the mouse 250 up drives the throttle to 15 without turning the player.
        host.moveMouse(0, -250);
        host.tick(4);
        assertEquals(yaw, host.minecraft.player.getYRot());
        assertEquals(15, engine.getThrottle());
        assertTrue(engine.hasFuel());
        assertEquals(1, engine.getFuelStack().getCount());
        // Full throttle with fuel gives MAX_THRUST along +z.
        assertEquals(new Vec3(0, 0, EngineBlockEntity.MAX_THRUST), host.propellerForce(ENGINE));

        // Use is bound to R so that pressing R, with the player engaged, ends the engagement.
        host.rebind(host.minecraft.options.keyUse, GLFW.GLFW_KEY_R);
        host.press(GLFW.GLFW_KEY_R);
        host.tick(2);
        assertFalse(engine.isPilot(host.serverPlayer));
        assertEquals(Component.translatable("message.aerocompact.engine.released").getString(),
                host.minecraft.player.getActionBarMessage().getString());
    }

    @Test
    void linkedThrottleWinsOverTheHand() {
        BlockPos stickPos = new BlockPos(3, 0, 0);
        host.place(AeroCompact.JOYSTICK.get(), stickPos);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(stickPos);
        // The joystick's throttle and the engine share the redstone frequency, so the linked value
        // 6 reaches the engine.
        joystick.setFrequency(JoystickChannel.THROTTLE, true, new ItemStack(Items.REDSTONE));
        engine.setFrequency(true, new ItemStack(Items.REDSTONE));
        joystick.applyState(new JoystickState(0, 0, 6, false, false, false));
        engine.claimPilot(host.serverPlayer);
        host.tick();

        PacketDistributor.sendToServer(new EngineThrottlePayload(ENGINE, 12));
        host.tick(2);
        // The hand packet asks for 12, but the linked 6 wins.
        assertEquals(6, engine.getThrottle());

        // An empty item clears the engine's frequency.
        engine.setFrequency(true, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new EngineThrottlePayload(ENGINE, 12));
        host.tick(2);
        assertEquals(12, engine.getThrottle(), "without a frequency the hand works the throttle");
    }

    @Test
    void fuelBurnsOneItemPerBurnTimeOnlyWhileThrottleIsOpen() {
        engine.applyThrottle(7);
        host.tick();
        // Throttle 7 with no fuel gives zero force.
        assertEquals(Vec3.ZERO, host.propellerForce(ENGINE), "an open throttle with no fuel pushes nothing");

        engine.setFuelStack(new ItemStack(Items.STICK, 3));
        host.tick();
        // The first tick with an open throttle burns one of the three sticks, leaving 2.
        assertEquals(2, engine.getFuelStack().getCount());
        // Thrust scales with throttle over 15: here MAX_THRUST × 7 / 15.
        assertEquals(EngineBlockEntity.MAX_THRUST * 7 / 15, host.propellerForce(ENGINE).z(), 1e-4);
        host.tick(100);
        // One stick lasts 100 ticks: the count is still 2 after 100 ticks and drops to 1 on the
        // next.
        assertEquals(2, engine.getFuelStack().getCount());
        host.tick();
        assertEquals(1, engine.getFuelStack().getCount(), "the next stick once 100 ticks have burned");

        host.tick(50);
        engine.applyThrottle(0);
        int left = engine.getBurnTime();
        host.tick(200);
        // At throttle 0 the remaining burn time does not drop over 200 ticks.
        assertEquals(left, engine.getBurnTime(), "a part-burned stick is kept at throttle 0");
        assertEquals(1, engine.getFuelStack().getCount());

        engine.setFuelStack(new ItemStack(Items.DIAMOND, 2));
        engine.applyThrottle(4);
        // Diamonds are not fuel: after the stick's remaining time plus 5 ticks, both diamonds are
        // still there.
        host.tick(left + 5);
        assertEquals(2, engine.getFuelStack().getCount(), "not fuel, never consumed");
        assertFalse(engine.hasFuel());
        // The client's copy also shows no fuel, so the server sends the change to clients.
        assertFalse(((EngineBlockEntity) host.client.getBlockEntity(ENGINE)).hasFuel(), "clients see the fire go out");
    }

    @Test
    void reverseThrustPushesAlongTheFacing() {
        engine.setFuelStack(new ItemStack(Items.COAL));
        engine.applyThrottle(7);
        host.tick();
        // Scroll value 1 turns the same thrust around to MAX_THRUST × 7 / 15 along -z.
        host.setScrollValue(ENGINE, 1);
        assertEquals(-EngineBlockEntity.MAX_THRUST * 7 / 15, host.propellerForce(ENGINE).z(), 1e-4);
    }
}
