/*
 * Drives a small bearing contraption from two Redstone Link channels. Frequency items are stored
 * two per channel and loaded into one ReceivingLink per channel, both in initialize and when
 * setFrequency changes a slot. Links are detached on chunk unload and on removal. Each server tick
 * reads both links, turns their difference into a target angle scaled by the sweep, broadcasts any
 * change through AeroPackets, and eases the angle toward the target. Clients ease the same way
 * toward targets received through acceptRemoteTarget. assemble, disassemble and toggle move the
 * blocks in front of the FACING face into a ControlledContraptionEntity and back. running, the
 * angles and the frequencies are persisted in write and read.
 */
package net.l12.aerocompact.content;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.bearing.BearingContraption;
import com.simibubi.create.content.contraptions.bearing.IBearingBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.Arrays;
import java.util.List;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.network.AeroPackets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Listens on two Redstone Link channels and, once it is running, owns the
 * contraption that was glued to its front face, turning it as a bearing
 * through {@link ControlledContraptionEntity}.
 */
public class ControlSurfaceBlockEntity extends SmartBlockEntity implements IBearingBlockEntity {

	/** The most blocks one surface will pick up. */
	public static final int MAX_BLOCKS = 4;

	/**
	 * Bounds of the sweep in degrees, used both by the scroll behaviour and by the clamp in
	 * getRange.
	 */
	public static final int MIN_RANGE = 5;
	public static final int MAX_RANGE = 180;
	/** What a fresh block assumes. */
	public static final int DEFAULT_RANGE = 45;

	/**
	 * The fraction of the remaining gap covered each tick. Going from 0 toward 45, the first tick
	 * reaches 13.5.
	 */
	private static final float EASE_RATE = 0.3F;
	/** Close enough to snap to the target. */
	private static final float SETTLE_EPSILON = 0.01F;

	/**
	 * Holds two slots per channel, starting at SurfaceChannel.firstSlot. Every entry is a non-null
	 * stack, with EMPTY meaning unset.
	 */
	private final ItemStack[] frequencies = new ItemStack[SurfaceChannel.COUNT * 2];
	/**
	 * One receiving link per channel, indexed by the channel's ordinal.
	 */
	private final ReceivingLink[] links = new ReceivingLink[SurfaceChannel.COUNT];

	protected ScrollValueBehaviour sweep;

	@Nullable
	protected ControlledContraptionEntity movedContraption;
	protected boolean running;

	/**
	 * prevAngle holds the previous tick's angle for render interpolation. targetAngle is where the
	 * easing is heading.
	 */
	protected float angle;
	protected float prevAngle;
	protected float targetAngle;

	/**
	 * Kept only so getLastAssemblyException can report the most recent failure. It is cleared on a
	 * successful assembly.
	 */
	@Nullable
	private AssemblyException lastException;

	public ControlSurfaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
		super(type, pos, blockState);
		// Filling with EMPTY lets setFrequency compare slots and write save them without null
		// checks.
		Arrays.fill(frequencies, ItemStack.EMPTY);
		// The links exist from construction, so initialize and detachLinks can always iterate over
		// them.
		for (SurfaceChannel channel : SurfaceChannel.VALUES)
			links[channel.ordinal()] = new ReceivingLink(this);
	}

	public ControlSurfaceBlockEntity(BlockPos pos, BlockState blockState) {
		this(AeroCompact.CONTROL_SURFACE_BE.get(), pos, blockState);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
		// Limits the scroll value to 5–180 and shows it with a degree sign. It starts at 45 until
		// a saved value replaces it.
		sweep = new ScrollValueBehaviour(Component.translatable("gui.aerocompact.sweep"),
			this, new SweepValueBox()).between(MIN_RANGE, MAX_RANGE)
			.withFormatter(value -> value + "\u00b0");
		sweep.setValue(DEFAULT_RANGE);
		behaviours.add(sweep);
	}

	/**
	 * Where the sweep is edited: a value box on any side not on the facing
	 * axis, pushed back away from the front face.
	 */
	private static class SweepValueBox extends CenteredSideValueBoxTransform {

		/** Two pixels, away from the front face. */
		private static final double SETBACK = 2.0D / 16.0D;

		SweepValueBox() {
			// The box appears only on faces whose axis differs from the FACING axis. For a
			// north-facing block those are east, west, up and down. States without FACING get no
			// box.
			super((state, direction) -> state.hasProperty(ControlSurfaceBlock.FACING)
				&& state.getValue(ControlSurfaceBlock.FACING).getAxis() != direction.getAxis());
		}

		@Override
		public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
			// A null offset, or a state without FACING, is returned unchanged.
			Vec3 offset = super.getLocalOffset(level, pos, state);
			if (offset == null || !state.hasProperty(ControlSurfaceBlock.FACING))
				return offset;

			Direction back = state.getValue(ControlSurfaceBlock.FACING).getOpposite();
			// Shifts the box two pixels toward the back. Facing NORTH, the back is SOUTH (step
			// 0,0,1), so z grows by 0.125.
			return offset.add(back.getStepX() * SETBACK, back.getStepY() * SETBACK, back.getStepZ() * SETBACK);
		}
	}

	/** The sweep in degrees, clamped into the editable range. */
	public int getRange() {
		// Before addBehaviours runs, sweep is null and the default is used. The clamp also bounds
		// any out-of-range stored value.
		return sweep == null ? DEFAULT_RANGE : Mth.clamp(sweep.getValue(), MIN_RANGE, MAX_RANGE);
	}

	// --- frequencies ---

	public ItemStack getFrequency(SurfaceChannel channel, boolean first) {
		// Slot is firstSlot plus 0 for the first frequency or 1 for the second.
		return frequencies[channel.firstSlot() + (first ? 0 : 1)];
	}

	public void setFrequency(SurfaceChannel channel, boolean first, ItemStack stack) {
		int slot = channel.firstSlot() + (first ? 0 : 1);
		// Stores a single-item copy, so the caller's stack count neither matters for the
		// comparison nor changes later.
		ItemStack copy = stack.copy();
		copy.setCount(1);
		// An unchanged frequency returns early and leaves the network alone.
		if (ItemStack.isSameItemSameComponents(frequencies[slot], copy))
			return;
		frequencies[slot] = copy;

		// On the client only the slot is updated; network registration happens on the server only.
		if (level == null || level.isClientSide)
			return;

		ReceivingLink link = links[channel.ordinal()];
		// The link is removed, given both of the channel's frequencies, then re-added in that
		// order, so the network holds it under the new pair.
		link.removeFromNetwork(level);
		link.setFrequencies(frequencies[channel.firstSlot()], frequencies[channel.firstSlot() + 1]);
		link.addToNetwork(level);
		setChanged();
		sendData();
	}

	public int getSignal(SurfaceChannel channel) {
		// Returns what the link reports as received; serverTick is what reads the network each
		// tick.
		return links[channel.ordinal()].getReceived();
	}

	// --- link lifecycle ---

	@Override
	public void initialize() {
		super.initialize();
		if (level == null || level.isClientSide)
			return;
		for (SurfaceChannel channel : SurfaceChannel.VALUES) {
			ReceivingLink link = links[channel.ordinal()];
			link.setFrequencies(frequencies[channel.firstSlot()], frequencies[channel.firstSlot() + 1]);
			link.addToNetwork(level);
		}
	}

	@Override
	public void remove() {
		// Links are detached first. On the server the contraption is then put back into the world
		// before the block entity goes away.
		detachLinks();
		if (level != null && !level.isClientSide)
			disassemble();
		super.remove();
	}

	@Override
	public void onChunkUnloaded() {
		// Unloading only detaches the links; the running state and contraption reference are left
		// as they are.
		detachLinks();
		super.onChunkUnloaded();
	}

	private void detachLinks() {
		if (level == null || level.isClientSide)
			return;
		for (ReceivingLink link : links)
			link.removeFromNetwork(level);
	}

	// --- assembly ---

	public boolean isRunning() {
		return running;
	}

	@Nullable
	public AssemblyException getLastAssemblyException() {
		return lastException;
	}

	/**
	 * Picks up whatever is glued to our front face.
	 *
	 * @return the translation key of a player-facing failure, or {@code null}
	 *     when the structure is now turning
	 */
	@Nullable
	public String assemble() {
		// On the client this does nothing and returns null, the same value that signals success.
		if (level == null || level.isClientSide)
			return null;
		Direction facing = getBlockState().getValue(ControlSurfaceBlock.FACING);
		BearingContraption contraption = new BearingContraption(false, facing);

		try {
			// A false result means nothing was glued in front. An AssemblyException is kept for
			// getLastAssemblyException and reported as a failure.
			if (!contraption.assemble(level, worldPosition))
				return "message.aerocompact.surface.nothing";
			lastException = null;
		} catch (AssemblyException e) {
			lastException = e;
			return "message.aerocompact.surface.failed";
		}

		// The size check runs after assembly but before the blocks are removed, so an oversized
		// structure (five blocks or more) stays where it is.
		if (contraption.getBlocks()
			.size() > MAX_BLOCKS)
			return "message.aerocompact.surface.too_big";

		contraption.removeBlocksFromWorld(level, BlockPos.ZERO);
		movedContraption = ControlledContraptionEntity.create(level, this, contraption);
		// The entity is anchored one block in front of the FACING face and turns about the FACING
		// axis.
		BlockPos anchor = worldPosition.relative(facing);
		movedContraption.setPos(anchor.getX(), anchor.getY(), anchor.getZ());
		movedContraption.setRotationAxis(facing.getAxis());
		level.addFreshEntity(movedContraption);

		running = true;
		// Only angle is reset, not targetAngle, so the next tick eases from zero toward whatever
		// the links currently send.
		angle = 0;
		prevAngle = 0;
		applyRotation();
		setChanged();
		return null;
	}

	/** Turns the structure back to zero and places it back in the world. */
	public void disassemble() {
		// With neither a running flag nor an entity, there is nothing to undo.
		if (!running && movedContraption == null)
			return;

		// The structure is turned back to zero before disassembly, so its blocks return unrotated.
		angle = 0;
		targetAngle = 0;
		applyRotation();

		if (movedContraption != null) {
			movedContraption.disassemble();
			movedContraption = null;
		}

		running = false;
		setChanged();
	}

	/**
	 * Disassembles when running, assembles otherwise.
	 *
	 * @return an error translation key, or {@code null} on success
	 */
	@Nullable
	public String toggle() {
		if (running) {
			disassemble();
			return null;
		}
		return assemble();
	}

	// --- ticking ---

	@Override
	public void tick() {
		super.tick();
		if (level == null)
			return;

		if (level.isClientSide)
			clientTick();
		else
			serverTick();
	}

	/**
	 * Reads the two link channels, turns their difference into a target angle
	 * as a fraction of the sweep, and eases towards it.
	 */
	private void serverTick() {
		int clockwise = links[SurfaceChannel.CLOCKWISE.ordinal()].readNetwork(level);
		int counter = links[SurfaceChannel.COUNTER_CLOCKWISE.ordinal()].readNetwork(level);

		// For example, a range of 45 with clockwise 15 and counter 5 gives 45*10/15 = 30 degrees.
		// Equal signals give 0, and counter 15 alone gives -45.
		float target = getRange() * (clockwise - counter) / 15.0F;
		// The broadcast happens only when the target changes. It is computed even while not
		// running, so clients always hold the current target.
		if (target != targetAngle) {
			targetAngle = target;
			AeroPackets.broadcastSurfaceAngle(this, target);
		}

		if (!running || movedContraption == null)
			return;

		// If the entity has died, the reference is dropped and the block stops running instead of
		// driving a dead entity.
		if (!movedContraption.isAlive()) {
			movedContraption = null;
			running = false;
			setChanged();
			return;
		}

		prevAngle = angle;
		angle = ease(angle, targetAngle);
		// The rotation is pushed only when easing actually moved the angle.
		if (angle != prevAngle)
			applyRotation();
	}

	private void clientTick() {
		// The client runs the same easing from the broadcast target, so its motion follows the
		// server's without a packet every tick.
		prevAngle = angle;
		angle = ease(angle, targetAngle);

		if (movedContraption != null)
			applyRotation();
	}

	/** Applied from the packet the server sends whenever its target changes. */
	public void acceptRemoteTarget(float target) {
		this.targetAngle = target;
	}

	private static float ease(float current, float target) {
		// From 0 toward 30: 9, then 15.3, then 19.71, and so on. Once within 0.01 of the target,
		// it snaps exactly to it.
		float next = current + (target - current) * EASE_RATE;
		return Math.abs(target - next) < SETTLE_EPSILON ? target : next;
	}

	protected void applyRotation() {
		if (movedContraption == null)
			return;
		// The rotation axis is reapplied from the current block state each time, along with the
		// angle.
		movedContraption.setAngle(angle);
		BlockState state = getBlockState();
		if (state.hasProperty(ControlSurfaceBlock.FACING))
			movedContraption.setRotationAxis(state.getValue(ControlSurfaceBlock.FACING)
				.getAxis());
	}

	/** A missing or stalled structure is not interpolated. */
	public float getInterpolatedAngle(float partialTicks) {
		// With a partialTicks of 0, the lerp returns prevAngle, so a missing or stalled structure
		// holds still between ticks.
		if (movedContraption == null || movedContraption.isStalled())
			partialTicks = 0;
		return Mth.lerp(partialTicks, prevAngle, angle);
	}

	// --- IBearingBlockEntity ---

	@Override
	public boolean isWoodenTop() {
		return false;
	}

	@Override
	public void setAngle(float angle) {
		// Overwrites the angle directly; the next tick eases onward from this value.
		this.angle = angle;
	}

	@Override
	public void attach(ControlledContraptionEntity contraption) {
		BlockState state = getBlockState();
		// Only bearing contraptions on a state with FACING are accepted. The accepted entity is
		// re-anchored one block in front, as in assemble.
		if (!(contraption.getContraption() instanceof BearingContraption))
			return;
		if (!state.hasProperty(ControlSurfaceBlock.FACING))
			return;
		this.movedContraption = contraption;
		this.running = true;
		setChanged();
		Direction facing = state.getValue(ControlSurfaceBlock.FACING);
		BlockPos anchor = worldPosition.relative(facing);
		this.movedContraption.setPos(anchor.getX(), anchor.getY(), anchor.getZ());
		this.movedContraption.setRotationAxis(facing.getAxis());
	}

	@Override
	public void onStall() {
		// On the server, a stall triggers a sync of this block entity's data to clients.
		if (level != null && !level.isClientSide)
			sendData();
	}

	@Override
	public boolean isValid() {
		return !isRemoved();
	}

	@Override
	public boolean isAttachedTo(AbstractContraptionEntity contraption) {
		// This is an identity comparison against the single entity this block owns.
		return movedContraption == contraption;
	}

	@Override
	public BlockPos getBlockPosition() {
		return worldPosition;
	}

	// --- persistence ---

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		tag.putBoolean("Running", running);
		tag.putFloat("Angle", angle);
		tag.putFloat("TargetAngle", targetAngle);

		ListTag list = new ListTag();
		// Every slot is saved, empty ones included, so list indices line up with slots when read
		// back.
		for (ItemStack stack : frequencies)
			list.add(stack.saveOptional(registries));
		tag.put("Frequencies", list);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		running = tag.getBoolean("Running");
		angle = tag.getFloat("Angle");
		// Setting prevAngle to the loaded angle means the first rendered frame does not
		// interpolate from a stale value.
		prevAngle = angle;
		targetAngle = tag.getFloat("TargetAngle");

		// All slots are reset first, so slots missing from a shorter list end up EMPTY. The min
		// bound ignores any extra entries in a longer list.
		Arrays.fill(frequencies, ItemStack.EMPTY);
		ListTag list = tag.getList("Frequencies", Tag.TAG_COMPOUND);
		for (int i = 0; i < Math.min(list.size(), frequencies.length); i++)
			frequencies[i] = ItemStack.parseOptional(registries, list.getCompound(i));
	}
}
