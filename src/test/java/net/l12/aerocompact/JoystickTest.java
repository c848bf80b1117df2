/*
 * Checks the joystick from the player's input to the link network, through a Host running a
 * server, a client and the player's input. The tests cover engaging, mouse and key input, refusing
 * a second player, checks on input packets, release by walking away or logging out, and what state
 * a released stick keeps. Each test starts a new world with the stick at (0, 0, 2) and keeps its
 * server block entity.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.l12.aerocompact.client.JoystickController;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickChannel;
import net.l12.aerocompact.content.JoystickState;
import net.l12.aerocompact.network.JoystickInputPayload;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Flying with the joystick, from the player's right click to the link network. */
class JoystickTest {
    private static final BlockPos STICK = new BlockPos(0, 0, 2);

    private final Host host = Host.start();
    private JoystickBlockEntity joystick;

    @BeforeEach
    void placeJoystick() {
        host.newWorld();
        host.place(AeroCompact.JOYSTICK.get(), STICK);
        joystick = (JoystickBlockEntity) host.server.getBlockEntity(STICK);
    }

    private String actionBar() {
        return host.minecraft.player.getActionBarMessage().getString();
    }

    @Test
    void pilotFliesAnEngineThroughTheThrottleChannel() {
        BlockPos enginePos = new BlockPos(4, 0, 0);
        host.place(AeroCompact.ENGINE.get(), enginePos);
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(enginePos);
        // The stick's throttle channel uses redstone in its true slot and diamond in its false
        // slot, matching the engine's two slots.
        joystick.setFrequency(JoystickChannel.THROTTLE, true, new ItemStack(Items.REDSTONE));
        joystick.setFrequency(JoystickChannel.THROTTLE, false, new ItemStack(Items.DIAMOND));
        engine.setFrequency(true, new ItemStack(Items.REDSTONE));
        engine.setFrequency(false, new ItemStack(Items.DIAMOND));

        host.rightClick(STICK);
        host.tick();
        assertEquals(Component.translatable("message.aerocompact.engaged").getString(), actionBar());
        assertTrue(joystick.isPilot(host.serverPlayer));

        float yaw = host.minecraft.player.getYRot();
        // In this run, mouse movement of 100 across and -40 vertically gives roll 0.5 and pitch
        // -0.2, 1/200 of full deflection per unit.
        host.moveMouse(100, -40);
        // Three scroll steps set the throttle to 3, and the engine receives 3 over the shared
        // frequency.
        host.scroll(3);
        host.tick(4);

        // While flying, the mouse and scroll wheel feed the stick, not the camera or the hotbar.
        assertEquals(yaw, host.minecraft.player.getYRot(), "the camera stays still while flying");
        assertEquals(0, host.minecraft.player.getInventory().selected, "scrolling leaves the hotbar alone");
        assertEquals(0.5f, joystick.getState().roll(), 1e-4f);
        assertEquals(-0.2f, joystick.getState().pitch(), 1e-4f);
        assertEquals(3, joystick.getState().throttle());
        assertEquals(3, engine.getThrottle());
        // The pilot's own client moves its copy at once, and the server has taken the same state.
        JoystickBlockEntity clientCopy = (JoystickBlockEntity) host.client.getBlockEntity(STICK);
        // The client's copy and the server's state are equal after the ticks.
        assertEquals(joystick.getState(), clientCopy.getState());
    }

    @Test
    void keysWorkButtonAndTriggersUntilAltFreesTheCamera() {
        // Attack is bound to K so that K, Q and E together set all three boolean fields of the
        // state.
        host.rebind(host.minecraft.options.keyAttack, GLFW.GLFW_KEY_K);
        host.rightClick(STICK);
        host.tick();
        host.press(GLFW.GLFW_KEY_K);
        host.press(GLFW.GLFW_KEY_Q);
        host.press(GLFW.GLFW_KEY_E);
        host.tick(3);
        assertEquals(new JoystickState(0, 0, 0, true, true, true), joystick.getState());

        // Holding left Alt returns the stick to NEUTRAL and hands the mouse back to the camera.
        host.press(GLFW.GLFW_KEY_LEFT_ALT);
        host.tick();
        float yaw = host.minecraft.player.getYRot();
        host.moveMouse(100, 0);
        host.tick(3);
        assertEquals(JoystickState.NEUTRAL, joystick.getState());
        assertTrue(host.minecraft.player.getYRot() != yaw, "Alt lets the mouse turn the camera");
    }

    @Test
    void secondPlayerCannotTakeAHeldStick() {
        host.rightClick(STICK);
        ServerPlayer other = host.addPlayer(0.5, 0, 3.5);
        // A right click from a second player leaves the first player as pilot.
        host.rightClick(other, STICK);
        assertTrue(joystick.isPilot(host.serverPlayer));
        assertFalse(joystick.isPilot(other));
    }

    @Test
    void inputIsIgnoredFromANonPilotOrFromBeyondTwelveBlocks() {
        JoystickState pulled = new JoystickState(0, 1, 9, false, false, false);
        // The packet is sent before anyone has claimed the stick, so it is dropped.
        PacketDistributor.sendToServer(new JoystickInputPayload(STICK, pulled));
        host.tick();
        assertEquals(JoystickState.NEUTRAL, joystick.getState(), "not the pilot");

        joystick.claimPilot(host.serverPlayer);
        // At z 15 the pilot's packet is dropped; at z 12 the same packet is applied.
        host.serverPlayer.setPos(0.5, 0, 15);
        PacketDistributor.sendToServer(new JoystickInputPayload(STICK, pulled));
        host.tick();
        assertEquals(JoystickState.NEUTRAL, joystick.getState(), "more than 12 blocks away");

        host.serverPlayer.setPos(0.5, 0, 12);
        PacketDistributor.sendToServer(new JoystickInputPayload(STICK, pulled));
        host.tick();
        assertEquals(pulled, joystick.getState());
    }

    @Test
    void walkingAwayReleasesTheStick() {
        host.rightClick(STICK);
        host.tick();
        // Walking to z 9.5 frees the stick within 10 ticks and shows the released message.
        host.moveTo(0.5, 0, 9.5);
        host.tick(10);
        assertFalse(joystick.hasPilot());
        assertEquals(Component.translatable("message.aerocompact.released").getString(), actionBar());
    }

    @Test
    void loggingOutReleasesTheStick() {
        host.rightClick(STICK);
        host.tick();
        host.logout();
        // Logging out clears the client's engaged flag at once; the server frees the stick within
        // 10 ticks.
        assertFalse(JoystickController.isEngaged());
        host.tick(10);
        assertFalse(joystick.hasPilot());
    }

    @Test
    void releaseHoldsTheStickUnlessRecentreIsOn() {
        // Use is bound to R so that pressing R releases the stick.
        host.rebind(host.minecraft.options.keyUse, GLFW.GLFW_KEY_R);
        host.rightClick(STICK);
        host.tick();
        host.moveMouse(100, 0);
        host.press(GLFW.GLFW_KEY_Q);
        host.tick(3);
        host.press(GLFW.GLFW_KEY_R);
        host.tick(2);
        assertNull(joystick.getPilot());
        // Without recentring, the roll of 0.5 is kept and the boolean fields are cleared.
        assertEquals(new JoystickState(0.5f, 0, 0, false, false, false), joystick.getState(), "held, triggers let go");

        host.release(GLFW.GLFW_KEY_R);
        host.release(GLFW.GLFW_KEY_Q);
        joystick.setRecenterOnRelease(true);
        joystick.claimPilot(host.serverPlayer);
        joystick.applyState(new JoystickState(0.5f, 0.5f, 7, true, false, false));
        joystick.releasePilot(host.serverPlayer.getUUID());
        // With recentring on, roll and pitch go to 0, the throttle of 7 stays, and the boolean
        // fields are cleared.
        assertEquals(new JoystickState(0, 0, 7, false, false, false), joystick.getState(), "centred, throttle kept");
    }
}
