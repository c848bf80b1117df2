package net.l12.aerocompact.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.l12.aerocompact.content.WheelState;
import net.l12.aerocompact.network.WheelModePayload;
import net.l12.aerocompact.network.WheelStatePayload;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side driving while a wheel is engaged: it holds the engaged position, converts mouse/keys
 * into steer and pedal input, and sends the resulting state to the server.
 *
 * <p>Control model: {@code steer} is the wheel angle (mouse-X integrated, or Left/Right keys when
 * steering with keys); Forward, Back and {@code C} each hold their pedal while pressed. Attack, Use,
 * movement and Jump keys are consumed so they don't act in the world; pressing Use or Shift again
 * releases the wheel.
 */
@EventBusSubscriber(modid = AeroCompact.MODID, value = Dist.CLIENT)
public final class WheelController {

    /** Negative mouse sensitivity applied while the wheel is engaged to keep the camera still. */
    private static final double FROZEN_SENSITIVITY = -1.0 / 3.0;

    /** Minimum steer change that triggers a state send. */
    private static final float AXIS_DEADBAND = 0.002f;

    /** Ticks after which the state is re-sent even if unchanged. */
    private static final int KEEPALIVE_TICKS = 20;

    /**
     * Null means not engaged; every handler returns early on null.
     */
    @Nullable
    private static BlockPos active;

    /** Wheel angle in -1..1, integrated from the mouse or the steering keys. */
    private static float steer;

    private static boolean pedal1;
    private static boolean pedal2;
    private static boolean pedal3;

    /** One-shot guard so a held Use doesn't re-fire after engaging on a right-click. */
    private static boolean ignoreUseUntilRelease;

    /** One-shot guard so a held Shift doesn't exit the instant it's set. */
    private static boolean sneakLatched;

    @Nullable
    private static WheelState lastSent;
    private static int ticksSinceSend;

    private WheelController() {
    }

    public static boolean isEngaged() {
        return active != null;
    }

    @Nullable
    public static BlockPos activePos() {
        return active;
    }

    /** Engage the wheel at {@code pos}. Seeds the input from the wheel's current position. */
    public static void enter(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // Only one controlled thing at a time.
        JoystickController.exit(true);
        EngineController.exit(true);

        active = pos;
        // Set on engage because the Use or Shift press that engaged is probably still held. The
        // latches keep it from releasing the wheel on the next tick.
        ignoreUseUntilRelease = true;
        sneakLatched = true;
        // Null forces a send on the first tick after engaging.
        lastSent = null;
        ticksSinceSend = 0;

        // Seed steer from the column's current wheel angle so it doesn't snap on engage; start at rest
        // if the block entity isn't there.
        steer = mc.level.getBlockEntity(pos) instanceof SteeringColumnBlockEntity be
                ? be.getState().steer() : 0;
        pedal1 = pedal2 = pedal3 = false;

        mc.player.displayClientMessage(Component.translatable(Config.STEER_WITH_KEYS.get()
                ? "message.aerocompact.wheel.engaged.keys"
                : "message.aerocompact.wheel.engaged.mouse"), true);
    }

    /** Release the wheel, optionally telling the server. */
    public static void exit(boolean notifyServer) {
        // Does nothing when not engaged, so callers can invoke it unconditionally.
        if (active == null) return;
        if (notifyServer) {
            // Sent before active is cleared, because the payload needs the position.
            PacketDistributor.sendToServer(new WheelModePayload(active, false));
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.aerocompact.wheel.released"), true);
        }
        active = null;
        pedal1 = pedal2 = pedal3 = false;
        lastSent = null;
    }

    /**
     * While engaged, freezes the camera turn via {@link #FROZEN_SENSITIVITY} and disables the
     * cinematic camera. In mouse mode the horizontal mouse velocity is integrated into steer here.
     */
    @SubscribeEvent
    public static void onCalculateTurn(CalculatePlayerTurnEvent event) {
        if (active == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) return; // no steering while a screen is open

        if (!Config.STEER_WITH_KEYS.get()) {
            double sens = Config.WHEEL_SENSITIVITY.get();
            // For example, a mouse X velocity of 10 with sensitivity 0.01 adds 0.1 to steer. The
            // result is held in -1..1.
            steer = Mth.clamp(steer + (float) (mc.mouseHandler.getXVelocity() * sens), -1, 1);
        }
        event.setCinematicCameraEnabled(false);
        // Vanilla scales mouse turn by (s × 0.6 + 0.2). With s = −1/3 that is −0.2 + 0.2 = 0, so
        // the camera doesn't turn.
        event.setMouseSensitivity(FROZEN_SENSITIVITY);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Cleared without a packet, since the connection is going away.
        active = null;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        if (active == null) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            active = null;
            return;
        }

        if (!(mc.level.getBlockEntity(active) instanceof SteeringColumnBlockEntity be)
                || player.distanceToSqr(active.getX() + 0.5, active.getY() + 0.5, active.getZ() + 0.5)
                        > SteeringColumnBlockEntity.DRIVER_RANGE * SteeringColumnBlockEntity.DRIVER_RANGE) {
            exit(true);
            return;
        }

        // An open screen pauses input handling entirely.
        if (mc.screen != null) return;

        Options options = mc.options;
        // Keys are read from hardware because mute clears each keybind's down flag every tick, so
        // isDown() would stay false.
        boolean use = physicallyDown(mc, options.keyUse);
        boolean shift = physicallyDown(mc, options.keyShift);
        boolean forward = physicallyDown(mc, options.keyUp);
        boolean back = physicallyDown(mc, options.keyDown);
        boolean left = physicallyDown(mc, options.keyLeft);
        boolean right = physicallyDown(mc, options.keyRight);
        boolean pedalThree = InputConstants.isKeyDown(mc.getWindow().getWindow(), GLFW.GLFW_KEY_C); // fixed key

        muteVanillaKeybinds(options);

        // Each latch releases only after its input has been observed up once, so the press that
        // engaged the wheel doesn't release it again; a fresh Use or Shift press exits.
        if (!use) ignoreUseUntilRelease = false;
        else if (!ignoreUseUntilRelease) { exit(true); return; }
        // Shift is never muted, so this check also sees the vanilla sneak state.
        if (!shift) sneakLatched = false;
        else if (!sneakLatched) { exit(true); return; }

        if (Config.STEER_WITH_KEYS.get()) {
            float spin = Config.WHEEL_KEY_SPEED.get().floatValue();
            // Both or neither steering key pressed counts as no input.
            if (left != right) {
                steer = Mth.clamp(steer + (right ? spin : -spin), -1, 1);
            } else if (Config.WHEEL_SELF_CENTERING.get()) {
                // Geometric decay toward zero. With spin 0.1, 0.5 becomes 0.45, then 0.405; it
                // never reaches exactly 0.
                steer -= steer * spin;
            }
        }
        pedal1 = forward;
        pedal2 = back;
        pedal3 = pedalThree;

        WheelState state = new WheelState(steer, pedal1, pedal2, pedal3);
        // Applied locally first, so the model moves without waiting for the server round trip.
        be.acceptRemoteState(state); // snap the model to the new input immediately
        sendIfNeeded(state);
    }

    private static void sendIfNeeded(WheelState state) {
        ticksSinceSend++;
        boolean flagsChanged = lastSent == null || lastSent.flags() != state.flags();
        boolean bigMove = lastSent == null || Math.abs(lastSent.steer() - state.steer()) > AXIS_DEADBAND;
        // Sends on a pedal change, on a steer move above 0.002, or every 20 ticks (one second at
        // 20 TPS) as a keepalive.
        if (flagsChanged || bigMove || ticksSinceSend >= KEEPALIVE_TICKS) {
            PacketDistributor.sendToServer(new WheelStatePayload(active, state));
            lastSent = state;
            ticksSinceSend = 0;
        }
    }

    /** Suppress the vanilla keys that the wheel's input would otherwise also trigger. */
    private static void muteVanillaKeybinds(Options options) {
        mute(options.keyAttack);
        mute(options.keyUse);
        mute(options.keyUp);
        mute(options.keyDown);
        mute(options.keyLeft);
        mute(options.keyRight);
        mute(options.keyJump);
        // keyShift isn't muted.
    }

    /** Drain buffered clicks and clear the pressed state of a keybind. */
    private static void mute(KeyMapping key) {
        // Drains every queued press, so no click from this tick reaches vanilla handling.
        while (key.consumeClick()) {}
        key.setDown(false);
    }

    /** Sample the real hardware state for a keybind, independent of its (muted) pressed flag. */
    private static boolean physicallyDown(Minecraft mc, KeyMapping key) {
        InputConstants.Key bound = key.getKey();
        int code = bound.getValue();
        if (code == InputConstants.UNKNOWN.getValue()) return false; // unbound
        long window = mc.getWindow().getWindow();
        return switch (bound.getType()) {
            case MOUSE -> GLFW.glfwGetMouseButton(window, code) == GLFW.GLFW_PRESS;
            case KEYSYM -> InputConstants.isKeyDown(window, code);
            // Other key types fall back to the keybind's own flag, which mute clears each tick.
            default -> key.isDown();
        };
    }
}
