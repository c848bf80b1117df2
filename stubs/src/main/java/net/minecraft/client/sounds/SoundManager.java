// Stand-in for Minecraft's sound manager: nothing is heard; plays and stops are logged, ticking sounds tick.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    public final List<String> log = new ArrayList<>();
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        log.add(String.format("play %s volume %.2f pitch %.2f%s", sound.getLocation(), sound.getVolume(), sound.getPitch(),
                sound.isLooping() ? " looping" : ""));
        if (sound instanceof TickableSoundInstance tickable) ticking.add(tickable);
    }

    public void stop(SoundInstance sound) {
        if (ticking.remove(sound)) log.add("stop " + sound.getLocation());
    }

    /**
     * Only ticking sounds count as active here; the game also reports a one-shot sound as active
     * while it still plays.
     */
    public boolean isActive(SoundInstance sound) {
        return ticking.contains(sound);
    }

    public void tick() {
        for (TickableSoundInstance sound : List.copyOf(ticking)) {
            sound.tick();
            if (sound.isStopped()) stop(sound);
        }
    }
}
