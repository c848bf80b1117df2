/*
 * Plays a driver at the steering column. A right click engages it, and the mouse or keys then set
 * the WheelState the column sends, which receivers on matching frequencies read. Each test gets a
 * fresh world with the column at COLUMN. The tests cover the frequency path to a control surface,
 * one driver per wheel, release by sneaking or walking away, self-centring and steering with keys.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.l12.aerocompact.content.SurfaceChannel;
import net.l12.aerocompact.content.WheelChannel;
import net.l12.aerocompact.content.WheelState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Driving with the steering column. */
class SteeringColumnTest {
    private static final BlockPos COLUMN = new BlockPos(0, 0, 2);

    private final Host host = Host.start();
    private SteeringColumnBlockEntity column;

    @BeforeEach
    void placeColumn() {
        host.newWorld();
        host.place(AeroCompact.STEERING_COLUMN.get(), COLUMN);
        column = (SteeringColumnBlockEntity) host.server.getBlockEntity(COLUMN);
    }

    private String actionBar() {
        return host.minecraft.player.getActionBarMessage().getString();
    }

    @Test
    void driverSteersAndPressesAPedalThatAReceiverReads() {
        BlockPos surfacePos = new BlockPos(4, 0, 0);
        host.place(AeroCompact.CONTROL_SURFACE.get(), surfacePos);
        ControlSurfaceBlockEntity surface = (ControlSurfaceBlockEntity) host.server.getBlockEntity(surfacePos);
        // Two frequency pairs: redstone links WHEEL_RIGHT to CLOCKWISE, and stick links PEDAL_1 to
        // COUNTER_CLOCKWISE.
        column.setFrequency(WheelChannel.WHEEL_RIGHT, true, new ItemStack(Items.REDSTONE));
        surface.setFrequency(SurfaceChannel.CLOCKWISE, true, new ItemStack(Items.REDSTONE));
        column.setFrequency(WheelChannel.PEDAL_1, true, new ItemStack(Items.STICK));
        surface.setFrequency(SurfaceChannel.COUNTER_CLOCKWISE, true, new ItemStack(Items.STICK));

        host.rightClick(COLUMN);
        host.tick();
        assertEquals(Component.translatable("message.aerocompact.wheel.engaged.mouse").getString(), actionBar());
        float yaw = host.minecraft.player.getYRot();
        host.moveMouse(500, 0);
        host.press(GLFW.GLFW_KEY_W);
        host.tick(4);

        // The camera's yaw does not change: the mouse steers the wheel instead of turning the
        // player.
        assertEquals(yaw, host.minecraft.player.getYRot());
        assertEquals(new WheelState(0.5f, true, false, false), column.getState());
        // Steer 0.5 from the 500-pixel mouse move reads as signal 8 out of 15 on the clockwise
        // channel, and W pressing pedal 1 sends the full 15.
        assertEquals(8, surface.getSignal(SurfaceChannel.CLOCKWISE));
        assertEquals(15, surface.getSignal(SurfaceChannel.COUNTER_CLOCKWISE));
        assertFalse(host.minecraft.options.keyUp.isDown(), "W does not walk while driving");
    }

    @Test
    void secondPlayerCannotTakeAHeldWheel() {
        host.rightClick(COLUMN);
        ServerPlayer other = host.addPlayer(0.5, 0, 3.5);
        // A second player right-clicking a column that already has a driver does not take it over.
        host.rightClick(other, COLUMN);
        assertTrue(column.isDriver(host.serverPlayer));
        assertFalse(column.isDriver(other));
    }

    @Test
    void releaseLetsThePedalsGoAndCentresOnlyWithSelfCentring() {
        host.rightClick(COLUMN);
        host.tick();
        host.moveMouse(500, 0);
        host.press(GLFW.GLFW_KEY_S);
        host.tick(3);
        host.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        host.tick(2);
        assertEquals(Component.translatable("message.aerocompact.wheel.released").getString(), actionBar());
        assertEquals(new WheelState(0.5f, false, false, false), column.getState());

        Config.WHEEL_SELF_CENTERING.set(true);
        column.claimDriver(host.serverPlayer);
        column.releaseDriver(null);
        assertEquals(WheelState.NEUTRAL, column.getState());
    }

    @Test
    void walkingAwayReleasesTheWheel() {
        host.rightClick(COLUMN);
        host.tick();
        host.moveTo(0.5, 0, 9.5);
        // Moving to z 9.5, 7.5 blocks from the column, and waiting 10 ticks drops the driver.
        host.tick(10);
        assertFalse(column.isDriver(host.serverPlayer));
    }

    @Test
    void steeringWithKeysTurnsAtKeySpeedAndFallsBackWithSelfCentring() {
        Config.STEER_WITH_KEYS.set(true);
        Config.WHEEL_SELF_CENTERING.set(true);
        host.rightClick(COLUMN);
        host.tick();
        assertEquals(Component.translatable("message.aerocompact.wheel.engaged.keys").getString(), actionBar());
        host.moveMouse(500, 0);
        host.press(GLFW.GLFW_KEY_A);
        host.tick(4);
        SteeringColumnBlockEntity seen = (SteeringColumnBlockEntity) host.client.getBlockEntity(COLUMN);
        assertEquals(-0.2f, seen.getState().steer(), 1e-4f, "four ticks of A at 0.05, the mouse ignored");

        host.release(GLFW.GLFW_KEY_A);
        host.tick(2);
        assertEquals(-0.2f * 0.95f * 0.95f, seen.getState().steer(), 1e-4f);
    }
}
