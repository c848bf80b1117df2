package net.l12.aerocompact.content;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import dev.ryanhcode.sable.api.block.propeller.BlockEntityPropeller;
import dev.ryanhcode.sable.api.block.propeller.BlockEntitySubLevelPropellerActor;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.network.AeroPackets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The burner thrust: a {@link BlockEntityPropeller} this BE implements itself, exposed through
 * {@link BlockEntitySubLevelPropellerActor}.
 *
 * <p>Full force is {@value #MAX_THRUST} scaled by the throttle. Fuel in the slot is burned one
 * item per burn-time; the burn duration is latched when fuel is consumed, so the gauge is exact
 * for any fuel instead of assuming a fixed value.
 *
 * <p>When the {@link ReceivingLink} has a frequency pair configured, it drives the 4-bit
 * throttle; otherwise the local throttle is used directly.
 */
public class EngineBlockEntity extends SmartBlockEntity implements BlockEntityPropeller, BlockEntitySubLevelPropellerActor {

    /**
     * Thrust at throttle 15. At throttle 8 it is 567 * 8 / 15 = 302.4.
     */
    public static final double MAX_THRUST = 567.0;

    /** Operator claims expire beyond this distance. */
    public static final double PILOT_RANGE = 6.0;

    /** Pilot range/expiry is a slow check, not a per-tick entity lookup. */
    private static final int PILOT_CHECK_INTERVAL = 10;

    /**
     * Index 0 holds the first card and index 1 the second. Each is always a single-count copy, or
     * EMPTY.
     */
    private final ItemStack[] frequencies = new ItemStack[]{ItemStack.EMPTY, ItemStack.EMPTY};
    private final ReceivingLink link = new ReceivingLink(this);

    private ItemStack fuel = ItemStack.EMPTY;
    private int burnTime;
    private int burnDuration;
    private int throttle;
    private @Nullable UUID pilot;
    private int serverTicks;

    // --- client-side animation, separate from the server tick ---
    private float leverAngle, leverAnglePrev;
    private float propellerSpin, propellerSpinPrev;
    private float propellerRate;
    private boolean animInitialised;
    private int lastHeardThrottle;

    /** Thrust direction, chosen with the scroll behaviour below. */
    protected ScrollOptionBehaviour<ThrustDirection> thrustDirection;

    public EngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public EngineBlockEntity(BlockPos pos, BlockState state) {
        this(AeroCompact.ENGINE_BE.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        thrustDirection = new ScrollOptionBehaviour<>(ThrustDirection.class,
                Component.translatable("gui.aerocompact.engine.thrust_direction"),
                this, new CenteredSideValueBoxTransform((state, dir) -> dir == Direction.UP));
        behaviours.add(thrustDirection);
    }

    /** Falls back to forward before the behaviours are attached. */
    public ThrustDirection getThrustDirection() {
        return thrustDirection == null ? ThrustDirection.FORWARD : thrustDirection.get();
    }

    public int getThrottle() {
        return throttle;
    }

    /** Throttle in [0, 1]. */
    public float throttleFraction() {
        // For example, throttle 15 gives 1.0 and throttle 8 gives about 0.533.
        return throttle / 15f;
    }

    /** Burning right now: ticks remain on the current fuel item. */
    public boolean hasFuel() {
        return burnTime > 0;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public int getBurnDuration() {
        return burnDuration;
    }

    public ItemStack getFuelStack() {
        return fuel;
    }

    public void setFuelStack(ItemStack stack) {
        fuel = stack;
        setChanged();
    }

    public boolean isLinkControlled() {
        return link.isConfigured();
    }

    public ItemStack getFrequency(boolean first) {
        return frequencies[first ? 0 : 1];
    }

    public void setFrequency(boolean first, ItemStack stack) {
        int i = first ? 0 : 1;
        ItemStack copy = stack.copy();
        copy.setCount(1);
        // Count is forced to 1 before comparing, so a different stack size alone is not a change.
        // An unchanged card leaves the network registration untouched.
        if (ItemStack.isSameItemSameComponents(frequencies[i], copy)) return;
        frequencies[i] = copy;
        // On the client only the stored stack changes; network membership is server-side.
        if (level == null || level.isClientSide) return;
        // Order matters: the link leaves while it still holds the old pair, then rejoins with the
        // new pair.
        link.removeFromNetwork(level);
        link.setFrequencies(frequencies[0], frequencies[1]);
        link.addToNetwork(level);
        setChanged();
        // Clients read isLinkControlled() for the menu's label, so they need the new cards too.
        sendData();
    }

    /**
     * Set the 4-bit local throttle, unless the link controls it — the link wins so a controller
     * can't be fought locally. On the server the change is saved and broadcast to watchers.
     */
    public void applyThrottle(int value) {
        if (isLinkControlled()) return;
        setThrottle(value);
    }

    private void setThrottle(int value) {
        int clamped = Mth.clamp(value, 0, 15);
        // Unchanged values cause no save and no broadcast, so calling this every tick from the
        // link is cheap.
        if (clamped == throttle) return;
        throttle = clamped;
        if (level != null && !level.isClientSide) {
            setChanged();
            AeroPackets.broadcastEngineThrottle(this, throttle);
        }
    }

    /** Client side: a broadcast throttle from a watched engine, without an update/save loop. */
    public void acceptRemoteThrottle(int value) {
        throttle = Mth.clamp(value, 0, 15);
    }

    /** Whether the player currently holds this engine's operator seat. */
    public boolean isPilot(Player player) {
        return pilot != null && pilot.equals(player.getUUID());
    }

    /** Claim the operator seat. Returns false when another pilot holds it. */
    public boolean claimPilot(Player player) {
        // A repeat claim by the current pilot succeeds.
        if (pilot != null && !pilot.equals(player.getUUID())) return false;
        pilot = player.getUUID();
        return true;
    }

    /**
     * A null expected releases any pilot. Otherwise the seat is released only if that UUID still
     * holds it.
     */
    public void releasePilot(@Nullable UUID expected) {
        if (pilot == null) return;
        if (expected != null && !expected.equals(pilot)) return;
        pilot = null;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (level == null || level.isClientSide) return;
        link.setFrequencies(frequencies[0], frequencies[1]);
        link.addToNetwork(level);
    }

    @Override
    public void remove() {
        // Both removal and chunk unload leave the network, so an unloaded engine is not left
        // registered.
        detachLink();
        super.remove();
    }

    @Override
    public void onChunkUnloaded() {
        detachLink();
        super.onChunkUnloaded();
    }

    private void detachLink() {
        if (level != null && !level.isClientSide) link.removeFromNetwork(level);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        if (level.isClientSide) {
            advanceAnimation();
            CLIENT_TICK_HOOK.accept(this);
            return;
        }
        serverTick();
    }

    private void serverTick() {
        if (isLinkControlled()) setThrottle(link.readNetwork(level));
        burnFuel();
        // serverTicks advances only while a pilot is set. The check runs every 10th such tick and
        // compares squared distance against 36.
        if (pilot != null && ++serverTicks % PILOT_CHECK_INTERVAL == 0) {
            Player player = level.getPlayerByUUID(pilot);
            if (player == null || player.isRemoved() || !player.isAlive()
                    || player.distanceToSqr(worldPosition.getX() + 0.5,
                            worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) > PILOT_RANGE * PILOT_RANGE)
                releasePilot(pilot);
        }
    }

    private void burnFuel() {
        // At throttle 0 burnTime is not decremented, so a partly burned item is kept and hasFuel()
        // stays true.
        if (throttle <= 0) return;
        if (burnTime > 0) {
            burnTime--;
            // Crossing zero changes hasFuel() and with it the output, so only that tick marks
            // the block entity changed and tells clients the fire is out.
            if (burnTime == 0) {
                setChanged();
                sendData();
            }
            return;
        }
        // The next item is loaded only on the tick after burnTime reaches zero. hasFuel() is
        // therefore false for one tick between items.
        if (fuel.isEmpty()) return;
        int duration = fuel.getBurnTime(null);
        // Items that are not fuel stay in the slot and are never consumed.
        if (duration <= 0) return;
        burnTime = duration;
        burnDuration = duration;
        fuel.shrink(1);
        setChanged();
        // Syncs the new burnTime and burnDuration to clients for the gauge and hasFuel().
        sendData();
    }

    // --- client-side animation, separate from the server tick ---

    /** Client-only tick hook for renderer/audio integrations. Defaults to a no-op. */
    public static Consumer<EngineBlockEntity> CLIENT_TICK_HOOK = be -> {};

    /** Per-tick approach factor of the propeller rate while speeding up. */
    private static final float SPIN_UP_RATE = 0.03f;

    /** Coast-down is slower than spin-up. */
    private static final float SPIN_DOWN_RATE = 0.015f;

    private void advanceAnimation() {
        float targetLever = throttleFraction();
        // Without fuel the target rate is zero, so the propeller coasts down rather than stopping.
        float targetRate = (hasFuel() ? throttleFraction() : 0f) * Config.PROPELLER_SPEED.get().floatValue();
        // The first client tick snaps to the current state instead of animating up from zero.
        if (!animInitialised) {
            animInitialised = true;
            leverAnglePrev = leverAngle = targetLever;
            propellerRate = targetRate;
            return;
        }
        leverAnglePrev = leverAngle;
        propellerSpinPrev = propellerSpin;

        // The lever snaps quickly toward the integer target; sub-epsilon float dust settles for good.
        leverAngle += (targetLever - leverAngle) * 0.35f;
        if (Math.abs(targetLever - leverAngle) < 1.0E-4f) leverAngle = targetLever;

        // The rate closes 3% of the gap per tick when speeding up and 1.5% when slowing.
        float inertia = targetRate > propellerRate ? SPIN_UP_RATE : SPIN_DOWN_RATE;
        propellerRate += (targetRate - propellerRate) * inertia;
        propellerSpin = (propellerSpin + propellerRate) % 360f;
    }

    /** Propeller spin as a fraction [0,1] of its configured top speed, for audio. */
    public float spinFraction() {
        float max = Config.PROPELLER_SPEED.get().floatValue();
        // Guards the division when the configured speed is zero or negative.
        return max <= 0f ? 0f : Mth.clamp(propellerRate / max, 0f, 1f);
    }

    /** The throttle-lever fold angle, partial-tick interpolated for the renderer. */
    public float renderLever(float partialTick) {
        return Mth.lerp(partialTick, leverAnglePrev, leverAngle);
    }

    /** The propeller spin angle, interpolated across the 360° wrap, for the renderer. */
    public float renderPropeller(float partialTick) {
        float diff = propellerSpin - propellerSpinPrev;
        // Wrap example: prev 350, current 10 gives diff -340, which becomes +20.
        if (diff < -180f) diff += 360f;
        return propellerSpinPrev + diff * partialTick;
    }

    /** Returns the throttle last heard and records the current one. */
    public int getAndClearHeardThrottle() {
        int last = lastHeardThrottle;
        lastHeardThrottle = throttle;
        return last;
    }

    @Override
    public BlockEntityPropeller getPropeller() {
        return this;
    }

    @Override
    public Direction getBlockDirection() {
        BlockState state = getBlockState();
        // States without FACING fall back to NORTH.
        if (!state.hasProperty(EngineBlock.FACING)) return Direction.NORTH;
        Direction facing = state.getValue(EngineBlock.FACING);
        // Reverse thrust flips the direction.
        return getThrustDirection() == ThrustDirection.FORWARD ? facing.getOpposite() : facing;
    }

    @Override
    public double getThrust() {
        return MAX_THRUST * throttleFraction();
    }

    /** Engines produce no airflow. */
    @Override
    public double getAirflow() {
        return 0.0;
    }

    /** Burning AND thrusting. */
    public boolean isActive() {
        return throttle > 0 && hasFuel();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // A byte is enough since throttle is always 0 to 15.
        tag.putByte("Throttle", (byte) throttle);
        tag.putInt("BurnTime", burnTime);
        tag.putInt("BurnDuration", burnDuration);
        tag.put("Fuel", fuel.saveOptional(registries));
        ListTag freqs = new ListTag();
        for (ItemStack stack : frequencies) freqs.add(stack.saveOptional(registries));
        tag.put("Frequencies", freqs);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Clamped so an out-of-range saved value cannot reach the thrust math.
        throttle = Mth.clamp(tag.getByte("Throttle"), 0, 15);
        burnTime = tag.getInt("BurnTime");
        burnDuration = tag.getInt("BurnDuration");
        fuel = tag.contains("Fuel") ? ItemStack.parseOptional(registries, tag.getCompound("Fuel")) : ItemStack.EMPTY;
        lastHeardThrottle = throttle;
        // Both cards are cleared first. Missing list entries stay EMPTY and extras are ignored.
        frequencies[0] = frequencies[1] = ItemStack.EMPTY;
        ListTag freqs = tag.getList("Frequencies", Tag.TAG_COMPOUND);
        for (int i = 0; i < Math.min(freqs.size(), frequencies.length); i++)
            frequencies[i] = ItemStack.parseOptional(registries, freqs.getCompound(i));
        // Only sets the pair; network membership is still left to initialize and setFrequency.
        link.setFrequencies(frequencies[0], frequencies[1]);
    }
}
