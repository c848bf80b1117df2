package net.l12.aerocompact.content;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The listening twin of {@link TransmittingLink}: it joins the network the same way, transmits
 * nothing, and keeps the strength the network last delivered.
 */
public class ReceivingLink extends TransmittingLink {

	private int received;

	public ReceivingLink(final BlockEntity blockEntity) {
		super(blockEntity, () -> 0);
	}

	public int getReceived() {
		return received;
	}

	/** Asks the network for the current strength; a link that is not on it reads 0. */
	public int readNetwork(final Level level) {
		notifySignalChange(level);
		return received;
	}

	@Override
	public void removeFromNetwork(final Level level) {
		super.removeFromNetwork(level);
		received = 0;
	}

	@Override
	public void setReceivedStrength(final int power) {
		received = power;
	}

	@Override
	public boolean isListening() {
		return true;
	}
}
