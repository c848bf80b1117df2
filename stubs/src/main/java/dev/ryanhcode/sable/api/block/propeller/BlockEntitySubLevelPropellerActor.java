// Stand-in for Sable's block entity that exerts a propeller's force on its sub-level.
package dev.ryanhcode.sable.api.block.propeller;

public interface BlockEntitySubLevelPropellerActor {
    BlockEntityPropeller getPropeller();
}
