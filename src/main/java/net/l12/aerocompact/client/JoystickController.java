package net.l12.aerocompact.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickState;
import net.l12.aerocompact.network.JoystickInputPayload;
import net.l12.aerocompact.network.JoystickModePayload;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side driver for the joystick. While engaged, mouse movement deflects
 * the stick, scrolling moves the throttle, jump or attack presses the button
 * and drop and inventory pull the triggers. Holding either Alt key frees the
 * camera; a fresh use or sneak press releases the joystick.
 */
@EventBusSubscriber(modid = AeroCompact.MODID, value = Dist.CLIENT)
public final class JoystickController {

    /** Makes vanilla's turn factor zero, so the player's own camera does not move. */
    private static final double FROZEN_SENSITIVITY = -1.0D / 3.0D;

    /** Axis changes smaller than this do not trigger a re-send on their own. */
    private static final float AXIS_DEADBAND = 0.002F;

    /** Keep-alive so a fully still stick still refreshes the server BE. */
    private static final int KEEPALIVE_TICKS = 20;

    /** Joystick being operated, or null. */
    @Nullable
    private static BlockPos active;

    // -------------------------------------------------------------- input --

    private static float roll;
    /**
     * Pitch, like roll, is clamped to -1..1 on every mouse update; throttle is a whole step from 0
     * to 15.
     */
    private static float pitch;
    private static int throttle;

    /** While set, the mouse turns the camera instead of the stick. */
    private static boolean freeLook;

    /** Scroll notches accumulated until a whole one can be spent on the throttle. */
    private static double scrollBank;

    /**
     * These outputs are rebuilt from physical key state each tick, and are forced false by free
     * look and by reset.
     */
    private static boolean triggerLeft;
    private static boolean triggerRight;
    private static boolean button;

    // ----------------------------------------------------------- unlocking --

    private static boolean ignoreUseUntilRelease;
    /** Set while the shift held on entry is still down; a fresh press is needed to exit. */
    private static boolean sneakLatched;

    /**
     * A null value makes the next tick send whatever the state is.
     */
    @Nullable
    private static JoystickState lastSent;
    private static int ticksSinceSend;

    private JoystickController() {}

    public static boolean isEngaged() {
        return active != null;
    }

    @Nullable
    public static BlockPos activePos() {
        return active;
    }

    /** Engage the joystick at the given position. */
    public static void enter(final BlockPos pos) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // One control surface at a time.
        EngineController.exit(true);
        WheelController.exit(true);

        active = pos;
        freeLook = false;
        // Both latches start set, so the use press that engaged and any shift already held must be
        // let go before either can eject.
        sneakLatched = true;
        ignoreUseUntilRelease = true;
        lastSent = null;
        ticksSinceSend = 0;
        scrollBank = 0.0D;

        // Resume from the block's current state.
        if (mc.level.getBlockEntity(pos) instanceof final JoystickBlockEntity be) {
            // Without a block entity here, the axes and throttle keep whatever the last session
            // left, because reset does not clear them.
            final JoystickState state = be.getState();
            roll = state.roll();
            pitch = state.pitch();
            throttle = state.throttle();
        }
        // Outputs always start released, whatever the block last reported.
        button = false;
        triggerRight = false;
        triggerLeft = false;

        // This must come after active is set: playClick sounds at the active block and does
        // nothing while it is null.
        playClick(0.85F);

        mc.player.displayClientMessage(Component.translatable("message.aerocompact.engaged"), true);
    }

    /**
     * Release.
     *
     * @param notifyServer {@code false} when the server already knows.
     */
    public static void exit(final boolean notifyServer) {
        if (active == null) return;

        if (notifyServer) {
            // The payload is addressed by active, so it has to go out before reset clears it.
            PacketDistributor.sendToServer(new JoystickModePayload(active, false));
        }
        // This has to run before reset, which clears active and would silence the click.
        playClick(0.65F);

        final Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.aerocompact.released"), true);
        }
        reset();
    }

    /**
     * Roll, pitch, throttle, the latches and the send counter are left alone here; enter sets them
     * again.
     */
    private static void reset() {
        active = null;
        freeLook = false;
        button = false;
        triggerRight = false;
        triggerLeft = false;
        lastSent = null;
        scrollBank = 0.0D;
    }

    private static void playClick(final float pitchValue) {
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || active == null) return;
        final float volume = Config.SOUND_VOLUME.get().floatValue();
        // A volume of zero or less skips the sound entirely.
        if (volume <= 0.0F) return;
        mc.level.playLocalSound(
                active.getX() + 0.5D, active.getY() + 0.5D, active.getZ() + 0.5D,
                SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, volume, pitchValue, false
        );
    }

    // ------------------------------------------------------- camera lock --

    @SubscribeEvent
    public static void onCalculateTurn(final CalculatePlayerTurnEvent event) {
        // In free look or with a screen open, the event is left untouched and vanilla turning
        // applies as normal.
        if (active == null || freeLook) return;
        final Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) return;

        // Raw mouse velocity, scaled by the configured sensitivity.
        final double sensitivity = Config.MOUSE_SENSITIVITY.get();
        // With sensitivity 0.01, a velocity of 20 moves the stick by 0.2 in this update.
        float deltaRoll = (float) (mc.mouseHandler.getXVelocity() * sensitivity);
        float deltaPitch = (float) (mc.mouseHandler.getYVelocity() * sensitivity);

        if (Config.INVERT_PITCH.get()) deltaPitch = -deltaPitch;

        roll = Mth.clamp(roll + deltaRoll, -1.0F, 1.0F);
        pitch = Mth.clamp(pitch + deltaPitch, -1.0F, 1.0F);

        event.setCinematicCameraEnabled(false);

        // Freeze the player's own camera.
        event.setMouseSensitivity(FROZEN_SENSITIVITY);
    }

    // ------------------------------------------------------------ throttle --

    /**
     * Swallow scrolling so the hotbar cannot also react, and accumulate
     * fractions so a high-resolution mouse still moves the throttle in whole
     * notches.
     */
    @SubscribeEvent
    public static void onScroll(final InputEvent.MouseScrollingEvent event) {
        // In free look or with a screen open, scrolling passes through, so the hotbar and screens
        // still get it.
        if (active == null || freeLook || Minecraft.getInstance().screen != null) return;
        scrollBank += event.getScrollDeltaY();
        event.setCanceled(true);
    }

    private static void consumeScroll() {
        // The cast truncates toward zero: 1.7 spends one notch and keeps 0.7, and -1.7 spends
        // minus one and keeps -0.7.
        final int notches = (int) scrollBank;
        if (notches == 0) return;
        scrollBank -= notches;
        final int previous = throttle;
        throttle = Mth.clamp(throttle + notches, 0, 15);
        // At an endpoint, do not let the overshoot build up and unwind
        // against the player afterwards.
        if (throttle == previous) scrollBank = 0.0D;
    }

    // ---------------------------------------------------------- lifecycle --

    @SubscribeEvent
    public static void onLoggingOut(final ClientPlayerNetworkEvent.LoggingOut event) {
        // Only local state is dropped; nothing is sent to the server while the connection closes.
        reset();
    }

    // ------------------------------------------------------------- release --

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Pre event) {
        if (active == null) return;

        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        // Without a player or level, the state is dropped without notifying the server.
        if (player == null || mc.level == null) {
            reset();
            return;
        }

        // Ejects when the block entity is gone or the player is beyond the pilot range of its
        // centre.
        if (!(mc.level.getBlockEntity(active) instanceof final JoystickBlockEntity be)
                || player.distanceToSqr(active.getX() + 0.5D, active.getY() + 0.5D, active.getZ() + 0.5D)
                > JoystickBlockEntity.PILOT_RANGE * JoystickBlockEntity.PILOT_RANGE) {
            exit(true);
            return;
        }

        // Input is left alone while a screen is open.
        if (mc.screen != null) return;

        // Physical key state, read before the bindings are muted below.
        final boolean rightHeld = physicallyDown(mc, mc.options.keyUse);
        final boolean sneakHeld = physicallyDown(mc, mc.options.keyShift);
        final boolean jumpHeld = physicallyDown(mc, mc.options.keyJump);
        final boolean leftHeld = physicallyDown(mc, mc.options.keyAttack);
        final boolean dropHeld = physicallyDown(mc, mc.options.keyDrop);
        final boolean inventoryHeld = physicallyDown(mc, mc.options.keyInventory);

        // Keep vanilla from acting on these keys while engaged.
        muteVanillaKeybinds(mc.options);

        // Holding either Alt key frees the camera.
        final long window = mc.getWindow().getWindow();
        // This is re-read every tick, so free look lasts only as long as Alt is held.
        freeLook = InputConstants.isKeyDown(window, InputConstants.KEY_LALT)
                || InputConstants.isKeyDown(window, InputConstants.KEY_RALT);

        // Eject on a fresh use or sneak press only: the press that engaged the
        // joystick has to be released first.
        if (rightHeld) {
            if (!ignoreUseUntilRelease) {
                exit(true);
                return;
            }
        } else {
            ignoreUseUntilRelease = false;
        }
        if (!sneakHeld) {
            sneakLatched = false;
        } else if (!sneakLatched) {
            exit(true);
            return;
        }

        if (freeLook) {
            // Buttons and triggers are released while looking around.
            button = false;
            triggerLeft = false;
            triggerRight = false;
        } else {
            // Jump and attack both drive the one button.
            button = jumpHeld || leftHeld;
            triggerLeft = dropHeld;
            triggerRight = inventoryHeld;

            if (Config.SELF_CENTERING.get()) {
                final float bleed = Config.SELF_CENTERING_SPEED.get().floatValue();
                // Each tick multiplies an axis by (1 - bleed): with bleed 0.1, roll 0.5 becomes
                // 0.45, then 0.405.
                roll -= roll * bleed;
                pitch -= pitch * bleed;
            }
        }
        // This also runs in free look, so scroll banked before Alt was pressed is still spent.
        consumeScroll();

        final JoystickState state = new JoystickState(
                roll, pitch, throttle, triggerLeft, triggerRight, button
        );
        // The local block entity takes the state at once, so the client sees the stick move before
        // any server reply.
        be.acceptRemoteState(state);
        sendIfNeeded(state);
    }

    private static void sendIfNeeded(final JoystickState state) {
        ticksSinceSend++;
        // Axes are compared with the last sent value, not the previous tick. Slow drift is still
        // sent once it adds up to more than 0.002.
        final boolean changed = lastSent == null
                || lastSent.throttle() != state.throttle()
                || lastSent.flags() != state.flags()
                || Math.abs(lastSent.roll() - state.roll()) > AXIS_DEADBAND
                || Math.abs(lastSent.pitch() - state.pitch()) > AXIS_DEADBAND;
        // An unchanged state is still sent every 20 ticks.
        if (!changed && ticksSinceSend < KEEPALIVE_TICKS) return;

        PacketDistributor.sendToServer(new JoystickInputPayload(active, state));
        lastSent = state;
        ticksSinceSend = 0;
    }

    /**
     * Drains queued clicks from these bindings and releases them, so vanilla
     * does not act on them while the joystick is engaged.
     */
    private static void muteVanillaKeybinds(final Options options) {
        mute(options.keyAttack);
        mute(options.keyUse);
        mute(options.keyDrop);
        mute(options.keyInventory);
        mute(options.keyJump);
        // Swap-offhand is muted, but it is never read as a control.
        mute(options.keySwapOffhand);
    }

    private static void mute(final KeyMapping mapping) {
        // Empties every queued click, so no press builds up and fires once the joystick is
        // released.
        while (mapping.consumeClick()) {
            // drain
        }
        // Clearing the held state stops actions that continue while a key is down, such as using
        // or attacking.
        mapping.setDown(false);
    }

    /**
     * Whether a binding's key is physically held, ignoring anything vanilla's
     * key handling has done to {@code isDown()} this tick.
     */
    private static boolean physicallyDown(final Minecraft mc, final KeyMapping mapping) {
        final InputConstants.Key key = mapping.getKey();
        // An unbound key counts as not held.
        if (key.getValue() == InputConstants.UNKNOWN.getValue()) return false;

        final long window = mc.getWindow().getWindow();
        return switch (key.getType()) {
            case KEYSYM -> InputConstants.isKeyDown(window, key.getValue());
            case MOUSE -> GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS;
            // Other key types fall back to the binding's own state, which is not a direct hardware
            // reading.
            default -> mapping.isDown();
        };
    }
}
