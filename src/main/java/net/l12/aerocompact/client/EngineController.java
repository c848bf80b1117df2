/*
 * Client-side piloting state for one engine at a time. enter records the engine position, ends
 * joystick and wheel control, and seeds the lever from the block entity's throttle. It also
 * latches use and sneak so the keys that engaged the engine do not release it at once. While
 * engaged, the turn event turns vertical mouse motion into the lever value and freezes the camera.
 * The client tick turns the lever into a 0–15 notch, applies it locally and sends it to the
 * server. exit, logout, losing the engine or range, or a fresh press of use or sneak ends the
 * session.
 */
package net.l12.aerocompact.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.network.EngineModePayload;
import net.l12.aerocompact.network.EngineThrottlePayload;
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
 * Client side throttle control.
 *
 * While an engine is engaged the camera is frozen and the mouse's vertical
 * motion moves the throttle lever instead.
 */
@EventBusSubscriber(modid = AeroCompact.MODID, value = Dist.CLIENT)
public final class EngineController {

	private static final double FROZEN_SENSITIVITY = -1.0 / 3.0;

	/**
	 * The notch is resent after this many ticks even when it has not changed.
	 */
	private static final int KEEPALIVE_TICKS = 20;

	/**
	 * Null means not engaged; otherwise this is the engine position sent with every payload.
	 */
	private static @Nullable BlockPos active;
	/**
	 * Lever position, kept in 0..1.
	 */
	private static float lever;
	/**
	 * -1 never equals a notch in 0..15, so the first tick after enter or exit always sends.
	 */
	private static int lastSent = -1;
	private static int ticksSinceSend;

	/**
	 * Set on enter; cleared once the key is physically up, after which the next press exits.
	 */
	private static boolean ignoreUseUntilRelease;

	private static boolean sneakLatched;

	private EngineController() {
	}

	public static boolean isEngaged() {
		return active != null;
	}

	public static @Nullable BlockPos activePos() {
		return active;
	}

	public static void enter(BlockPos pos) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null)
			return;

		// Ends any joystick or wheel session before taking over the input.
		JoystickController.exit(true);
		WheelController.exit(true);

		active = pos;

		ignoreUseUntilRelease = true;
		sneakLatched = true;

		lastSent = -1;
		ticksSinceSend = 0;
		// Falls back to 0 when no engine block entity is at the position.
		lever = mc.level.getBlockEntity(pos) instanceof EngineBlockEntity be ? be.throttleFraction() : 0f;

		mc.player.displayClientMessage(Component.translatable("message.aerocompact.engine.engaged"), true);
	}

	/**
	 * The payload is built from active before it is cleared, so that order must stay. lastSent is
	 * reset so that a later enter resends.
	 */
	public static void exit(boolean notifyServer) {
		if (active == null)
			return;

		if (notifyServer)
			PacketDistributor.sendToServer(new EngineModePayload(active, false));

		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null)
			mc.player.displayClientMessage(Component.translatable("message.aerocompact.engine.released"), true);

		active = null;
		lastSent = -1;
	}

	/* The camera is the input device, so the turn must not reach vanilla. */

	@SubscribeEvent
	public static void onCalculateTurn(CalculatePlayerTurnEvent event) {
		if (active == null)
			return;

		Minecraft mc = Minecraft.getInstance();
		if (mc.screen != null)
			return;

		double sensitivity = Config.ENGINE_SENSITIVITY.get();
		// Example: lever 0.5, Y velocity 10 and sensitivity 0.01 give 0.5 - 0.1 = 0.4; the clamp
		// then holds the lever at the ends.
		lever = Mth.clamp(lever - (float) (mc.mouseHandler.getYVelocity() * sensitivity), 0f, 1f);

		/* A sensitivity of -1/3 zeroes vanilla's turn scaling, freezing the camera. */
		event.setCinematicCameraEnabled(false);
		event.setMouseSensitivity(FROZEN_SENSITIVITY);
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// Clears the session without sending anything and forgets all engine sound loops.
		active = null;
		EngineSounds.clear();
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Pre event) {
		if (active == null)
			return;

		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// The world or player is gone, so the session is dropped without a packet.
		if (player == null || mc.level == null) {
			active = null;
			return;
		}

		// Disengages when the engine is gone or the player is beyond the pilot range of its centre.
		if (!(mc.level.getBlockEntity(active) instanceof EngineBlockEntity be)
			|| player.distanceToSqr(active.getX() + 0.5, active.getY() + 0.5, active.getZ() + 0.5)
				> EngineBlockEntity.PILOT_RANGE * EngineBlockEntity.PILOT_RANGE) {
			exit(true);
			return;
		}

		/* Leave input alone while a screen is open. */
		if (mc.screen != null)
			return;

		/* "Physically released", as opposed to "the game has consumed the
		   click". */
		boolean useDown = physicallyDown(mc, mc.options.keyUse);
		boolean sneakDown = physicallyDown(mc, mc.options.keyShift);

		/* Swallow attack, use and jump so they don't fire while the lever
		   is held. */
		muteVanillaKeybinds(mc.options);

		// While the click that engaged the engine is still held, the latch keeps it from counting
		// as a release. After the key goes up, the next press exits. Sneak follows the same rule
		// below.
		if (!useDown)
			ignoreUseUntilRelease = false;
		else if (!ignoreUseUntilRelease) {
			exit(true);
			return;
		}
		if (!sneakDown)
			sneakLatched = false;
		else if (!sneakLatched) {
			exit(true);
			return;
		}

		// Example: lever 0.5 gives round(7.5) = 8, and lever 1 gives 15.
		int notch = Mth.clamp(Math.round(lever * 15f), 0, 15);

		/* Apply the notch locally too. */
		be.acceptRemoteThrottle(notch);

		// A send happens on any notch change, or every KEEPALIVE_TICKS ticks while the notch
		// holds.
		ticksSinceSend++;
		if (notch != lastSent || ticksSinceSend >= KEEPALIVE_TICKS) {
			PacketDistributor.sendToServer(new EngineThrottlePayload(active, notch));
			lastSent = notch;
			ticksSinceSend = 0;
		}
	}

	private static void muteVanillaKeybinds(Options options) {
		mute(options.keyAttack);
		mute(options.keyUse);
		mute(options.keyJump);
	}

	/**
	 * Drains every queued click, then forces the key up so it does not stay held.
	 */
	private static void mute(KeyMapping mapping) {
		while (mapping.consumeClick()) ;
		mapping.setDown(false);
	}

	/**
	 * Reads the raw GLFW key or button state, because mute clears the KeyMapping state every tick.
	 * Scancode bindings fall back to isDown, and an unbound key counts as up.
	 */
	private static boolean physicallyDown(Minecraft mc, KeyMapping mapping) {
		InputConstants.Key key = mapping.getKey();
		if (key.getValue() == InputConstants.UNKNOWN.getValue())
			return false;

		long window = mc.getWindow().getWindow();
		return switch (key.getType()) {
			case KEYSYM -> InputConstants.isKeyDown(window, key.getValue());
			case MOUSE -> GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS;
			case SCANCODE -> mapping.isDown();
		};
	}
}
