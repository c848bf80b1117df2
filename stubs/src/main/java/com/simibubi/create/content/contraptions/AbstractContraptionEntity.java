// Stand-in for Create's contraption entity.
package com.simibubi.create.content.contraptions;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractContraptionEntity extends Entity {
    protected final Contraption contraption;

    protected AbstractContraptionEntity(Level level, Contraption contraption) {
        super(level, UUID.randomUUID());
        this.contraption = contraption;
    }

    public Contraption getContraption() {
        return contraption;
    }

    /** Puts the blocks back into the world and goes. */
    public void disassemble() {
        if (isRemoved()) return;
        contraption.addBlocksToWorld(level);
        discard();
    }
}
