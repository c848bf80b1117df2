// Stand-in for Create's custom GUI lighting builder.
package com.simibubi.create.foundation.gui;

import net.createmod.catnip.gui.ILightingSettings;

/**
 * Stores rotations only; Create's version also applies them to GUI lighting.
 */
public record CustomLightingSettings(float[] rotations) implements ILightingSettings {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final float[] rotations = new float[4];

        public Builder firstLightRotation(float x, float y) {
            rotations[0] = x;
            rotations[1] = y;
            return this;
        }

        public Builder secondLightRotation(float x, float y) {
            rotations[2] = x;
            rotations[3] = y;
            return this;
        }

        public CustomLightingSettings build() {
            return new CustomLightingSettings(rotations.clone());
        }
    }
}
