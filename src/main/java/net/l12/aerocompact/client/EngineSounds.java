package net.l12.aerocompact.client;

import java.util.HashMap;
import java.util.Map;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/*   Sound for Engines. One looping EngineSoundInstance per
 * running engine, re-pitched every tick from the current motor spin.

 * Engines are found by piggybacking onto the block entity tick.
 */
public final class EngineSounds {

	/**
	 * Keyed by block position, one loop per engine. clear() empties it on logout.
	 */
	private static final Map<BlockPos, EngineSoundInstance> ACTIVE = new HashMap<>();

	private EngineSounds() {
	}

	public static void tick(EngineBlockEntity engine) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return;

		BlockPos pos = engine.getBlockPos();
		EngineSoundInstance current = ACTIVE.get(pos);

		/* Forget an instance that has stopped or whose engine is gone. */
		if (current != null && (current.isStopped() || engine.isRemoved())) {
			ACTIVE.remove(pos);
			current = null;
		}

		// An engine that is not playing keeps its current loop here; that loop stops itself in its
		// own tick once the spin has run down.
		boolean shouldPlay = engine.isActive() && !(Config.ENGINE_VOLUME.get() <= 0);
		if (!shouldPlay) {
			return;
		}

		/* Swap to a new loop only when the spin crosses into another band. */
		int band = bandOf(engine.spinFraction());
		// An unchanged band keeps the running loop, so the sound restarts only when the spin
		// changes band.
		if (current != null && current.band() == band)
			return;

		/* Stop the previous band's loop. */
		if (current != null)
			mc.getSoundManager().stop(current);

		EngineSoundInstance instance = new EngineSoundInstance(engine, eventFor(band), band);
		ACTIVE.put(pos, instance);
		mc.getSoundManager().play(instance);
	}

	public static void throttleClick(EngineBlockEntity engine, int throttle) {
		Minecraft mc = Minecraft.getInstance();
		float volume = Config.SOUND_VOLUME.get().floatValue();
		if (mc.level == null || volume <= 0f)
			return;

		BlockPos pos = engine.getBlockPos();

		// Pitch rises from 0.6 at throttle 0 to 1.4 at throttle 15.
		mc.level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, AeroCompact.ENGINE_THROTTLE.get(), SoundSource.BLOCKS, volume, 0.6f + (throttle / 15f) * 0.8f, false);
	}

	public static void clear() {
		ACTIVE.clear();
	}

	/**
	 * Edges must ascend. Four bands: [0, 0.15), [0.15, 0.35), [0.35, 0.65) and [0.65, 1].
	 */
	private static final float[] BAND_EDGES = {0f, 0.15f, 0.35f, 0.65f, 1f};

	public static final int BANDS = BAND_EDGES.length - 1;
	private static final float[] BAND_MIN_PITCH = {0.7f, 0.82f, 0.9f, 0.95f};


	static float bandMinPitch(int band) {
		// Out-of-range bands use the last band's values.
		return BAND_MIN_PITCH[Math.min(band, BANDS - 1)];
	}

	private static int bandOf(float spin) {
		// Scans from the top band down; for example spin 0.5 is band 2, and spin below 0.15 or
		// negative is band 0.
		for (int band = BANDS - 1; band > 0; band--) {
			if (spin >= BAND_EDGES[band])
				return band;
		}
		return 0;
	}

	static float bandLow(int band) {
		return BAND_EDGES[Math.min(band, BANDS - 1)];
	}

	static float bandHigh(int band) {
		return BAND_EDGES[Math.min(band, BANDS - 1) + 1];
	}

	private static SoundEvent eventFor(int band) {
		return switch (band) {
			case 0 -> AeroCompact.ENGINE_IDLE.get();
			case 1 -> AeroCompact.ENGINE_LOW.get();
			case 2 -> AeroCompact.ENGINE_CRUISE.get();
			default -> AeroCompact.ENGINE_FULL.get();
		};
	}
}
