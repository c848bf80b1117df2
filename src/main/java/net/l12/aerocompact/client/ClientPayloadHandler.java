/*
 * Applies payloads that the server sends to the client for the stations. State payloads look up
 * the block entity at the payload's position in the current client level and hand it the received
 * value. Joystick, wheel and engine updates for the position the local player is driving through
 * the matching controller are dropped, so the server's copy does not override local input. Mode
 * payloads turn the matching local controller on at the given position, or off.
 */
package net.l12.aerocompact.client;

import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.l12.aerocompact.network.EngineModePayload;
import net.l12.aerocompact.network.EngineThrottlePayload;
import net.l12.aerocompact.network.JoystickModePayload;
import net.l12.aerocompact.network.JoystickStatePayload;
import net.l12.aerocompact.network.SurfaceAnglePayload;
import net.l12.aerocompact.network.WheelModePayload;
import net.l12.aerocompact.network.WheelStatePayload;
import net.minecraft.client.Minecraft;

/**
 * Client-side handling of station payloads: applies station state received
 * from the server and enters or leaves the local control modes.
 */
public final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    public static void handleState(JoystickStatePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // With no level there is no block entity to update, so the payload is discarded.
        if (mc.level == null) {
            return;
        }
        // The joystick driven locally already follows the local input.
        if (payload.pos().equals(JoystickController.activePos())) {
            return;
        }
        // If the position is unloaded or now holds another block, the pattern match fails and
        // nothing is applied.
        if (mc.level.getBlockEntity(payload.pos()) instanceof JoystickBlockEntity be) {
            be.acceptRemoteState(payload.state());
        }
    }

    public static void handleMode(JoystickModePayload payload) {
        if (payload.active()) {
            JoystickController.enter(payload.pos());
        } else {
            // The position in a deactivating payload is not used: whatever station the controller
            // holds is left.
            JoystickController.exit(false);
        }
    }

    public static void handleSurfaceAngle(SurfaceAnglePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        if (mc.level.getBlockEntity(payload.pos()) instanceof ControlSurfaceBlockEntity be) {
            // Control surfaces have no local controller, so every angle payload for a loaded
            // surface is applied.
            be.acceptRemoteTarget(payload.targetAngle());
        }
    }

    public static void handleEngineThrottle(EngineThrottlePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // The engine driven locally already follows the local input.
        if (payload.pos().equals(EngineController.activePos())) {
            return;
        }
        if (mc.level.getBlockEntity(payload.pos()) instanceof EngineBlockEntity be) {
            // Only engines that the local player is not driving get here, and they take just the
            // throttle value.
            be.acceptRemoteThrottle(payload.throttle());
        }
    }

    public static void handleEngineMode(EngineModePayload payload) {
        if (payload.active()) {
            EngineController.enter(payload.pos());
        } else {
            EngineController.exit(false);
        }
    }

    public static void handleWheelState(WheelStatePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // The wheel follows the same rule as the joystick: the column the local player steers
        // ignores the server's state.
        if (payload.pos().equals(WheelController.activePos())) {
            return;
        }
        if (mc.level.getBlockEntity(payload.pos()) instanceof SteeringColumnBlockEntity be) {
            be.acceptRemoteState(payload.state());
        }
    }

    public static void handleWheelMode(WheelModePayload payload) {
        if (payload.active()) {
            WheelController.enter(payload.pos());
        } else {
            WheelController.exit(false);
        }
    }
}
