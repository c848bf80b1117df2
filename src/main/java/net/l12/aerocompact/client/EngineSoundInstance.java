package net.l12.aerocompact.client;

import net.l12.aerocompact.Config;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/*     One instance per engine, looping, re-pitching to match spin. */
public class EngineSoundInstance extends AbstractTickableSoundInstance {

	private final EngineBlockEntity engine;
	private final int band;

	public EngineSoundInstance(EngineBlockEntity engine, SoundEvent event, int band) {
		super(event, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
		this.engine = engine;
		this.band = band;

		BlockPos pos = engine.getBlockPos();
		this.x = pos.getX() + 0.5;
		this.y = pos.getY() + 0.5;
		this.z = pos.getZ() + 0.5;

		this.looping = true;
		this.delay = 0;

		/* Start near-silent; tick() sets the real volume and pitch. */
		this.volume = 0.001f;
		this.pitch = 1f;
	}

	public int band() {
		return band;
	}

	@Override
	public void tick() {
		if (engine.isRemoved()) {
			stop();
			return;
		}

		float spin = engine.spinFraction();
		// The loop keeps running while a stopped engine spins down, and ends once spin falls to 1%
		// or less.
		if (spin <= 0.01f && !engine.isActive()) {
			stop();
			return;
		}

		/* Scales from a quarter of the configured volume at no spin up to
		   the full volume at full spin. */
		float configured = Config.ENGINE_VOLUME.get().floatValue();
		// For example, a volume of 1 at spin 0 gives 0.25. The 0.001 floor keeps the loop from
		// going fully silent.
		this.volume = Math.max(0.001f, configured * (0.25f + 0.75f * spin));

		/* The Pitch is banded. */
		float low = EngineSounds.bandLow(band);
		float high = EngineSounds.bandHigh(band);
		// A band of zero width plays its middle pitch.
		float withinBand = high > low ? Mth.clamp((spin - low) / (high - low), 0f, 1f) : 0.5f;
		float minPitch = EngineSounds.bandMinPitch(band);
		// The range runs from minPitch to its reciprocal; band 0 gives 0.7 to about 1.43. Spin
		// 0.075 lies halfway through band 0 and gives about 1.06.
		float maxPitch = 1f / minPitch;
		this.pitch = minPitch + (maxPitch - minPitch) * withinBand;
	}

	@Override
	public boolean canPlaySound() {
		/* Plays as long as the engine exists. */
		return !engine.isRemoved();
	}
}
