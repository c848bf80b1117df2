// Stand-in for Ponder's scene level.
package net.createmod.ponder.api.level;

import net.minecraft.world.level.Level;

public abstract class PonderLevel extends Level {
    protected PonderLevel() {
        super(true);
    }
}
