/*
 * Transmits a strength read from a supplier onto Create's redstone-link network, on behalf of one
 * block entity and under a pair of item frequencies. setFrequencies stores the key. addToNetwork
 * joins the network only when at least one frequency holds an item. While joined,
 * notifySignalChange asks the handler to refresh the network. The registered flag makes adding and
 * removing idempotent, so repeated calls never register or remove twice. The link never listens,
 * and received strengths are dropped.
 */
package net.l12.aerocompact.content;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.function.IntSupplier;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A minimal Create redstone-link transmitter owned directly by a block entity. It only registers
 * with the link network once at least one frequency is set, and transmits the supplied strength.
 */
public class TransmittingLink implements IRedstoneLinkable {

	private final BlockEntity blockEntity;
	private final IntSupplier strength;
	private RedstoneLinkNetworkHandler.Frequency first = RedstoneLinkNetworkHandler.Frequency.EMPTY;
	private RedstoneLinkNetworkHandler.Frequency last = RedstoneLinkNetworkHandler.Frequency.EMPTY;
	/**
	 * Records whether this object is currently in the handler's network, and guards every handler
	 * call made here.
	 */
	private boolean registered;

	public TransmittingLink(final BlockEntity blockEntity, final IntSupplier strength) {
		this.blockEntity = blockEntity;
		this.strength = strength;
	}

	public boolean isConfigured() {
		return !first.getStack().isEmpty() || !last.getStack().isEmpty();
	}

	public void setFrequencies(final ItemStack requestedFirst, final ItemStack requestedLast) {
		first = RedstoneLinkNetworkHandler.Frequency.of(requestedFirst);
		last = RedstoneLinkNetworkHandler.Frequency.of(requestedLast);
	}

	public void addToNetwork(final Level level) {
		// An unconfigured link stays out of the network. Calling again after a frequency is set
		// registers it at that point.
		if (registered || !isConfigured())
			return;
		handler().addToNetwork(level, this);
		registered = true;
	}

	public void removeFromNetwork(final Level level) {
		if (!registered)
			return;
		handler().removeFromNetwork(level, this);
		registered = false;
	}

	public void notifySignalChange(final Level level) {
		if (registered)
			handler().updateNetworkOf(level, this);
	}

	@SuppressWarnings("deprecation")
	private static RedstoneLinkNetworkHandler handler() {
		return Create.REDSTONE_LINK_NETWORK_HANDLER;
	}

	@Override
	public int getTransmittedStrength() {
		return strength.getAsInt();
	}

	@Override
	public void setReceivedStrength(final int power) {
		// This object only transmits.
	}

	@Override
	public boolean isListening() {
		return false;
	}

	@Override
	public boolean isAlive() {
		Level level = blockEntity.getLevel();
		BlockPos pos = blockEntity.getBlockPos();
		// The link reads as dead once its block entity is removed, its chunk is unloaded, or
		// another block entity occupies its position, so a stale object is not treated as alive.
		return level != null && !blockEntity.isRemoved() && level.isLoaded(pos)
			&& level.getBlockEntity(pos) == blockEntity;
	}

	@Override
	public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
		// The key is rebuilt from the current pair on each call, so it reflects the latest
		// setFrequencies.
		return Couple.create(first, last);
	}

	@Override
	public BlockPos getLocation() {
		return blockEntity.getBlockPos();
	}
}
