// Stand-in for Create's scrollable value box: a clamped integer, saved and synced with its block entity.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ScrollValueBehaviour extends BlockEntityBehaviour {
    protected final Component label;
    protected final ValueBoxTransform slot;
    protected int min;
    protected int max = 1;
    protected int value;

    public ScrollValueBehaviour(Component label, SmartBlockEntity blockEntity, ValueBoxTransform slot) {
        super(blockEntity);
        this.label = label;
        this.slot = slot;
    }

    public ScrollValueBehaviour between(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    /** How the value box shows the value; nothing is drawn here. */
    public ScrollValueBehaviour withFormatter(Function<Integer, String> formatter) {
        return this;
    }

    public int getValue() {
        return value;
    }

    /** As a player scrolling the box sets it: clamped, then saved and sent to clients. */
    public void setValue(int newValue) {
        newValue = Mth.clamp(newValue, min, max);
        if (newValue == value) return;
        value = newValue;
        blockEntity.setChanged();
        blockEntity.sendData();
    }

    @Override
    public void write(CompoundTag tag, boolean clientPacket) {
        tag.putInt("ScrollValue", value);
    }

    @Override
    public void read(CompoundTag tag, boolean clientPacket) {
        value = tag.contains("ScrollValue") ? tag.getInt("ScrollValue") : value;
    }
}
