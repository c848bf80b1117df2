package net.l12.aerocompact.content;

import java.util.Arrays;
import java.util.UUID;

import net.l12.aerocompact.AeroCompact;
import net.l12.aerocompact.Config;
import net.l12.aerocompact.network.AeroPackets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The block entity of a steering column: one wheel with pedals, whose controls are transmitted
 * by one {@link TransmittingLink} per {@link WheelChannel}, each addressed by two frequency cards.
 * Tracks the current driver and animates wheel and pedals on the client.
 */
public class SteeringColumnBlockEntity extends BlockEntity {

    /** Maximum reach for an occupant to keep steering. */
    public static final double DRIVER_RANGE = 6.0;
    /** How often, in ticks, to check whether the driver has gone out of range or disconnected. */
    private static final int DRIVER_CHECK_INTERVAL = 10;
    /** Number of animated pedals. */
    public static final int PEDALS = 3;

    /**
     * Two card slots per channel: the channel's first card at firstSlot(), its second at
     * firstSlot() + 1.
     */
    private final ItemStack[] frequencies = new ItemStack[WheelChannel.COUNT * 2];
    private final TransmittingLink[] links = new TransmittingLink[WheelChannel.COUNT];

    /** Authoritative state. Mutated on the server and synced to clients via
     *  {@link AeroPackets#broadcastWheelState}. */
    private WheelState state = WheelState.NEUTRAL;
    /** UUID of the player currently steering, tracked server-side. Null when nobody holds the
     *  wheel. */
    @Nullable private UUID driver;
    private int serverTicks;

    // Client-only animation state — left dormant on dedicated servers.
    private boolean animInitialised;
    private float animSteer;
    private float animSteerPrev;
    private final float[] animPedal = new float[PEDALS];
    private final float[] animPedalPrev = new float[PEDALS];
    /** The state the last sound was based on; a change since then is heard in this column. */
    private WheelState lastHeardState = WheelState.NEUTRAL;

    /**
     * Creates the column at {@code pos} with every frequency card slot empty and one
     * {@link TransmittingLink} per {@link WheelChannel}.
     *
     * @param pos        position of the block
     * @param blockState state of the block, forwarded to the superclass
     */
    public SteeringColumnBlockEntity(BlockPos pos, BlockState blockState) {
        super(AeroCompact.STEERING_COLUMN_BE.get(), pos, blockState);
        // No entry is ever null; an empty slot holds ItemStack.EMPTY.
        Arrays.fill(frequencies, ItemStack.EMPTY);
        for (WheelChannel channel : WheelChannel.VALUES) {
            // The supplier reads the current state on every call, so each link always sees the
            // latest signal.
            links[channel.ordinal()] = new TransmittingLink(this, () -> signal(channel));
        }
    }

    // ===================================================================== state

    /** Reads the current (synced) {@link WheelState}. */
    public WheelState getState() { return state; }

    /** The signal this column puts on {@code channel}. */
    public int signal(WheelChannel channel) { return state.signal(channel); }

    /** Replaces the column state. On the server, notifies every channel's transmitter whose signal
     *  moved, marks the block changed and broadcasts the state to clients. An unchanged state is
     *  a no-op. */
    public void applyState(WheelState newState) {
        if (state.equals(newState)) return;
        var old = state;
        state = newState;
        // Clients only store the state. Link events, saving and the broadcast happen on the server
        // alone.
        if (level == null || level.isClientSide) return;
        for (WheelChannel channel : WheelChannel.VALUES) {
            // A transmitter is notified only when its own channel's signal changed.
            if (old.signal(channel) == newState.signal(channel)) continue;
            links[channel.ordinal()].notifySignalChange(level);
        }
        setChanged();
        AeroPackets.broadcastWheelState(this);
    }

    /** Client-side mirror: copies a server-broadcast {@link WheelState} into the live field
     *  without firing link events. */
    public void acceptRemoteState(WheelState newState) { this.state = newState; }

    // ------------------------------------------------------------- driver tracking

    /** Whether {@code player} is the registered driver of this column. */
    public boolean isDriver(Player player) {
        return driver != null && driver.equals(player.getUUID());
    }

    /** Claims the driver slot for {@code player}; false if somebody else holds it. */
    public boolean claimDriver(Player player) {
        // Re-claiming by the current driver succeeds.
        if (driver != null && !driver.equals(player.getUUID())) return false;
        driver = player.getUUID();
        return true;
    }

    /** Releases the driver slot, releasing the pedals and, if self-centring is configured,
     *  centring the wheel. With {@code who == null} it forces the release regardless of who
     *  holds the slot; with a specific player it's a no-op unless that player is the driver. */
    public void releaseDriver(@Nullable UUID who) {
        if (driver == null) return;
        if (who != null && !who.equals(driver)) return;
        // The driver is cleared before the state changes.
        driver = null;
        applyState(Config.WHEEL_SELF_CENTERING.get()
                ? state.releasedAndCentred() : state.withPedalsReleased());
    }

    // =============================================================== frequency card

    /**
     * @return the card in the "first" or "second" frequency slot of {@code channel}
     */
    public ItemStack getFrequency(WheelChannel channel, boolean first) {
        return frequencies[channel.firstSlot() + (first ? 0 : 1)];
    }

    /**
     * Sets one frequency card and re-links that channel's transmitter. No-op when the same item
     * is already set.
     *
     * @param channel whose transmitter to rewire
     * @param first   true for the channel's first-slot card
     * @param stack   the card to place, copied and count-normalised to 1
     */
    public void setFrequency(WheelChannel channel, boolean first, ItemStack stack) {
        int slot = channel.firstSlot() + (first ? 0 : 1);
        var copy = stack.copy();
        // Count is normalised to 1 so the stored card never differs from the incoming one by count
        // alone.
        copy.setCount(1);
        // The comparison checks item and components only, so re-setting the same card leaves the
        // network untouched.
        if (ItemStack.isSameItemSameComponents(frequencies[slot], copy)) return;
        frequencies[slot] = copy;

        if (level != null && !level.isClientSide) {
            var link = links[channel.ordinal()];
            // The link leaves the network while it still carries the old cards and rejoins with
            // the new pair. On the client only the array changes.
            link.removeFromNetwork(level);
            link.setFrequencies(
                    frequencies[channel.firstSlot()],
                    frequencies[channel.firstSlot() + 1]);
            link.addToNetwork(level);
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // =============================================================== lifecycle

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs after loadAdditional, so links are registered with the cards that were saved.
        if (level == null || level.isClientSide) return;

        for (WheelChannel channel : WheelChannel.VALUES) {
            var link = links[channel.ordinal()];
            link.setFrequencies(
                    frequencies[channel.firstSlot()],
                    frequencies[channel.firstSlot() + 1]);
            link.addToNetwork(level);
        }
    }

    // Both removal paths unregister the links from the network.
    @Override
    public void setRemoved() { detachLinks(); super.setRemoved(); }

    @Override
    public void onChunkUnloaded() { detachLinks(); super.onChunkUnloaded(); }

    private void detachLinks() {
        if (level == null || level.isClientSide) return;
        for (var link : links) link.removeFromNetwork(level);
    }

    // =============================================================== ticking

    /** Server-side tick. Checks whether the current driver is still present, alive and within
     *  {@link #DRIVER_RANGE}; otherwise the driver is released. */
    public static void serverTick(Level level, BlockPos pos, BlockState blockState, SteeringColumnBlockEntity be) {
        if (be.driver == null) return;
        // The counter advances only while somebody drives. The check runs every 10th tick, twice a
        // second at the normal 20 ticks per second.
        if (++be.serverTicks % DRIVER_CHECK_INTERVAL != 0) return;

        var player = level.getPlayerByUUID(be.driver);
        // Distance is measured to the block centre and compared squared: beyond 6 blocks, or 36
        // squared, the driver is released. A null player means the driver is no longer in this
        // level.
        if (player == null || player.isRemoved() || !player.isAlive()
                || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                        > DRIVER_RANGE * DRIVER_RANGE) {
            // Passing the driver's own UUID makes the release always apply.
            be.releaseDriver(be.driver);
        }
    }

    /** Client-side tick: advances wheel and pedal animations, and plays pedal transition sounds. */
    public static void clientTick(Level level, BlockPos pos, BlockState blockState, SteeringColumnBlockEntity be) {
        be.advanceAnimation();
        be.playTransitionSounds(level, pos);
    }

    // =============================================================== animation (client)

    /** Pulls every animated wheel part toward {@link #state} one tick at a time; {@code Mth.lerp}
     *  in {@link #renderSteer}/{@link #renderPedal} interpolates between samples per render frame. */
    private void advanceAnimation() {
        float targetSteer = state.steer();
        // On the first tick, and after every load, the animation jumps straight to the state
        // instead of sweeping in from zero.
        if (!animInitialised) {
            animInitialised = true;
            animSteerPrev = targetSteer;
            animSteer = targetSteer;
            for (int i = 0; i < PEDALS; i++) {
                animPedal[i] = animPedalPrev[i] = state.pedal(i) ? 1f : 0f;
            }
            return;
        }

        animSteerPrev = animSteer;
        // Exponential easing that snaps onto the target once close, so an idle wheel stays still.
        animSteer = lerpSnap(animSteer, targetSteer, 0.4f);
        for (int i = 0; i < PEDALS; i++) {
            animPedalPrev[i] = animPedal[i];
            animPedal[i] = lerpSnap(animPedal[i], state.pedal(i) ? 1f : 0f, 0.5f);
        }
    }

    /** Moves {@code frac} of the way from {@code from} to {@code to}, snapping to {@code to}
     *  when the remaining difference falls below a small threshold. */
    private static float lerpSnap(float from, float to, float frac) {
        float next = from + (to - from) * frac;
        // Without the snap, the easing would only approach the target and never reach it.
        return Math.abs(to - next) < 0.0001f ? to : next;
    }

    /** Plays a short click for each pedal whose state flipped since the last sample. */
    private void playTransitionSounds(Level level, BlockPos pos) {
        var now = state;
        var before = lastHeardState;
        // The heard state is updated before the volume check, so changes made while muted are not
        // clicked later.
        lastHeardState = now;
        float volume = Config.SOUND_VOLUME.get().floatValue();
        if (volume <= 0f) return;
        for (int i = 0; i < PEDALS; i++) {
            if (now.pedal(i) == before.pedal(i)) continue;
            // Slight pitch per pedal index so simultaneous presses read as distinct buttons.
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    AeroCompact.PEDAL_PRESS.get(), SoundSource.BLOCKS, volume,
                    (now.pedal(i) ? 1.15f : 0.9f) - i * 0.08f, false);
        }
    }

    /** Between-tick interpolated steering value. */
    public float renderSteer(float partialTick) {
        return Mth.lerp(partialTick, animSteerPrev, animSteer);
    }

    /** Between-tick interpolated depression of pedal {@code index} — 0 released, 1 fully pressed. */
    public float renderPedal(int index, float partialTick) {
        return Mth.lerp(partialTick, animPedalPrev[index], animPedal[index]);
    }

    // =============================================================== nbt / sync

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        state.save(tag);
        var list = new ListTag();
        // List position equals slot index; saveOptional writes empty slots too, so positions stay
        // aligned.
        for (var stack : frequencies) list.add(stack.saveOptional(registries));
        tag.put("Frequencies", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loading fires no signal events; onLoad registers the links.
        state = WheelState.load(tag);
        // Matching the loaded state keeps a load or sync from triggering pedal clicks.
        lastHeardState = state;
        animInitialised = false;
        Arrays.fill(frequencies, ItemStack.EMPTY);
        // Entries of any other tag type are skipped.
        var list = tag.getList("Frequencies", Tag.TAG_COMPOUND);
        // Extra entries are ignored, and slots beyond a short list stay empty.
        for (int i = 0; i < Math.min(list.size(), frequencies.length); i++) {
            frequencies[i] = ItemStack.parseOptional(registries, list.getCompound(i));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        var tag = super.getUpdateTag(registries);
        // The update tag carries the state and cards, so clients get both when the chunk is sent.
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
