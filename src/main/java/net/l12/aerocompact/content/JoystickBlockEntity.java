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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
 * Storage for a joystick: two frequency slots per {@link JoystickChannel}, the current state,
 * the pilot lock, the recentre preference, and a transmitting link per channel.
 *
 * <p>Animation (roll/pitch, throttle, button press) is computed locally on the client from
 * the synced state.
 */
public class JoystickBlockEntity extends BlockEntity {
    /** Max pilot distance (blocks) before the lock expires. */
    public static final double PILOT_RANGE = 6.0;
    /**
     * Pilot presence is checked once every this many server ticks, not every tick.
     */
    private static final int PILOT_CHECK_INTERVAL = 10;

    /**
     * Flat layout: a channel's two frequencies sit at firstSlot() and firstSlot() + 1, so there
     * are 16 entries for 8 channels. Links are indexed by ordinal.
     */
    private final ItemStack[] frequencies = new ItemStack[JoystickChannel.COUNT * 2];
    private final TransmittingLink[] links = new TransmittingLink[JoystickChannel.COUNT];

    private JoystickState state = JoystickState.NEUTRAL;
    /** On release, drift back to centre instead of holding the last position. */
    private boolean recenterOnRelease;
    /** UUID of the player currently piloting, or {@code null} when unlocked. */
    @Nullable
    private UUID pilot;
    private int serverTicks;

    // ── Client-side animation tween state — never persisted. Reset whenever the synced NBT
    //    arrives so a freshly placed stick doesn't sweep in from a stale pose. ──
    private boolean animInitialised;
    private float animRoll;
    private float animRollPrev;
    private float animPitch;
    private float animPitchPrev;
    private float animThrottle;
    private float animThrottlePrev;
    private float animButton;
    private float animButtonPrev;
    /** Previous synced state seen by the client, for edge-triggered sounds. Inert on the server. */
    private JoystickState lastHeardState = JoystickState.NEUTRAL;

    public JoystickBlockEntity(BlockPos pos, BlockState blockState) {
        super(AeroCompact.JOYSTICK_BE.get(), pos, blockState);
        Arrays.fill(frequencies, ItemStack.EMPTY);
        for (JoystickChannel channel : JoystickChannel.VALUES) {
            // Each link reads the live state through signal, so it never caches an output.
            links[channel.ordinal()] = new TransmittingLink(this, () -> signal(channel));
        }
    }

    /* ---------- input ---------- */

    public JoystickState getState() { return state; }

    /** Redstone-grade output for the channel against the live state. */
    public int signal(JoystickChannel channel) {
        return state.signal(channel);
    }

    /** Applies a new state. Notifies the links of any channel whose signal actually changed,
     * and syncs if applied server-side. */
    public void applyState(JoystickState newState) {
        // An unchanged state causes no link notifications, no save mark and no packet.
        if (state.equals(newState)) return;
        JoystickState old = state;
        state = newState;

        // On the client the state is only stored. Notifying links and syncing is server work.
        if (level == null || level.isClientSide()) return;
        for (JoystickChannel channel : JoystickChannel.VALUES) {
            // Only channels whose output actually differs wake their link.
            if (old.signal(channel) != newState.signal(channel)) {
                links[channel.ordinal()].notifySignalChange(level);
            }
        }
        setChanged();
        AeroPackets.broadcastState(this);
    }

    /** Client-side update from the synced packet. */
    public void acceptRemoteState(JoystickState newState) {
        // Sets the state directly, without the equality check, link updates or rebroadcast.
        state = newState;
    }

    /* ---------- pilot lock ---------- */

    @Nullable
    public UUID getPilot() { return pilot; }

    public boolean isPilot(Player player) {
        return pilot != null && pilot.equals(player.getUUID());
    }

    public boolean hasPilot() { return pilot != null; }

    /** Takes the lock, or re-asserts it for the current holder. False if someone else holds it. */
    public boolean claimPilot(Player player) {
        // The current holder may re-claim. Any other player is refused while the lock is held.
        if (pilot != null && !pilot.equals(player.getUUID())) return false;
        pilot = player.getUUID();
        return true;
    }

    /** Releases the lock and either recentres the stick or releases the momentary channels.
     * No-op when the lock is empty or held by someone other than {@code who}. */
    public void releasePilot(@Nullable UUID who) {
        // A null who releases whoever holds the lock. A non-null who must match the holder.
        if (pilot == null || (who != null && !who.equals(pilot))) return;
        pilot = null;
        applyState(recenterOnRelease ? state.releasedAndCentred() : state.withMomentariesReleased());
    }

    /** True when the stick drifts back to neutral on release. */
    public boolean recentersOnRelease() { return recenterOnRelease; }

    public void setRecenterOnRelease(boolean value) {
        // Setting the same value again neither saves nor syncs.
        if (recenterOnRelease == value) return;
        recenterOnRelease = value;
        if (level == null || level.isClientSide()) return;
        setChanged();
        // Sync the flag to clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        // Enabling it while unpiloted snaps the axes to centre right away; disabling and an
        // active lock both just update the flag.
        if (recenterOnRelease && pilot == null) applyState(state.releasedAndCentred());
    }

    /* ---------- link frequencies ---------- */

    public ItemStack getFrequency(JoystickChannel channel, boolean first) {
        return frequencies[channel.firstSlot() + (first ? 0 : 1)];
    }

    public void setFrequency(JoystickChannel channel, boolean first, ItemStack stack) {
        int index = channel.firstSlot() + (first ? 0 : 1);
        // Stored with a count of 1. The comparison ignores count, so setting the same item again
        // does not rebuild the link.
        ItemStack copy = stack.copy();
        copy.setCount(1);
        if (ItemStack.isSameItemSameComponents(frequencies[index], copy)) return;
        frequencies[index] = copy;
        // Clients only keep the stack for display. Network registration is server-side.
        if (level == null || level.isClientSide()) return;
        // Re-register the link with both of the channel's frequencies.
        TransmittingLink link = links[channel.ordinal()];
        // The link leaves the network under the old pair before the new pair is set, so it is
        // never registered under stale frequencies.
        link.removeFromNetwork(level);
        link.setFrequencies(frequencies[channel.firstSlot()], frequencies[channel.firstSlot() + 1]);
        link.addToNetwork(level);
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /* ---------- link lifecycle ---------- */

    @Override
    public void onLoad() {
        // Every channel's link joins the network with the loaded frequencies. This is the
        // counterpart of detachLinks.
        super.onLoad();
        if (level == null || level.isClientSide()) return;
        for (JoystickChannel channel : JoystickChannel.VALUES) {
            TransmittingLink link = links[channel.ordinal()];
            link.setFrequencies(frequencies[channel.firstSlot()], frequencies[channel.firstSlot() + 1]);
            link.addToNetwork(level);
        }
    }

    @Override
    public void setRemoved() {
        // Links leave the network both on removal and on chunk unload. onLoad adds them back.
        detachLinks();
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        detachLinks();
        super.onChunkUnloaded();
    }

    private void detachLinks() {
        if (level == null || level.isClientSide()) return;
        for (TransmittingLink link : links) link.removeFromNetwork(level);
    }

    /* ---------- tickers ---------- */

    /** Pilot proximity / disconnect check — out of range or gone drops the lock. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, JoystickBlockEntity be) {
        if (be.pilot == null) return;
        // The counter only advances while someone pilots.
        if (++be.serverTicks % PILOT_CHECK_INTERVAL != 0) return;

        Player player = level.getPlayerByUUID(be.pilot);
        // getPlayerByUUID only finds players in this level, so leaving or changing dimension also
        // drops the lock. Range is measured squared (36) from the block centre.
        if (player == null || player.isRemoved() || !player.isAlive()
                || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                        > PILOT_RANGE * PILOT_RANGE) {
            // Passing the current holder makes the ownership check in releasePilot pass.
            be.releasePilot(be.pilot);
        }
    }

    /** Client tick: advances the animation and plays transition sounds. */
    public static void clientTick(Level level, BlockPos pos, BlockState state, JoystickBlockEntity be) {
        be.advanceAnimation();
        be.playTransitionSounds(level, pos);
    }

    private void advanceAnimation() {
        float targetRoll = state.roll();
        float targetPitch = state.pitch();
        // Tier → 0..1 throttle progress.
        float targetThrottle = state.throttle() / 15.0f;
        float targetButton = state.button() ? 1f : 0f;

        // The first tick after a load snaps both the previous and current values to the target, so
        // the pose does not sweep in.
        if (!animInitialised) {
            animInitialised = true;
            animRollPrev = targetRoll;
            animRoll = targetRoll;
            animPitchPrev = targetPitch;
            animPitch = targetPitch;
            animThrottlePrev = targetThrottle;
            animThrottle = targetThrottle;
            animButtonPrev = targetButton;
            animButton = targetButton;
            return;
        }

        // Previous values are kept for the partial-tick lerp in the render getters.
        animRollPrev = animRoll;
        animPitchPrev = animPitch;
        animThrottlePrev = animThrottle;
        animButtonPrev = animButton;

        // Throttle eases slower than the stick; the button settles fastest.
        animRoll = ease(animRoll, targetRoll, 0.45f);
        animPitch = ease(animPitch, targetPitch, 0.45f);
        animThrottle = ease(animThrottle, targetThrottle, 0.30f);
        animButton = ease(animButton, targetButton, 0.55f);
    }

    private static float ease(float current, float target, float rate) {
        // For example, with a rate of 0.45 from 0 towards 1, the value goes 0.45, then 0.6975, and
        // so on, until it lands within 1e-4 and snaps.
        float next = current + (target - current) * rate;
        // Snap to the target once within float noise.
        return Math.abs(target - next) < 1.0e-4f ? target : next;
    }

    /**
     * Edge-triggered sounds, fired client-side from the synced state so the pilot hears their own
     * inputs (and each trigger's press/release). The throttle plays a single click whose pitch
     * climbs with the value; booleans get a distinct press/release tone.
     */
    private void playTransitionSounds(Level level, BlockPos pos) {
        JoystickState now = state;
        JoystickState before = lastHeardState;
        // The last heard state updates even when muted, so unmuting does not replay old
        // transitions.
        lastHeardState = now;

        float volume = Config.SOUND_VOLUME.get().floatValue();
        if (volume <= 0f) return;

        if (now.throttle() != before.throttle()) {
            // Pitch rises linearly from 0.55 at throttle 0 to 1.25 at throttle 15.
            playAt(level, pos, SoundEvents.LEVER_CLICK, volume, 0.55f + (now.throttle() / 15.0f) * 0.7f);
        }
        if (now.button() != before.button()) {
            // The button volume can exceed 1. playAt clamps it.
            playAt(level, pos, now.button() ? SoundEvents.STONE_BUTTON_CLICK_ON : SoundEvents.STONE_BUTTON_CLICK_OFF, volume * 1.15f, now.button() ? 1.35f : 1.10f);
        }
        if (now.triggerLeft() != before.triggerLeft()) {
            playAt(level, pos, SoundEvents.LEVER_CLICK, volume * 0.9f, now.triggerLeft() ? 1.5f : 1.2f);
        }
        if (now.triggerRight() != before.triggerRight()) {
            playAt(level, pos, SoundEvents.LEVER_CLICK, volume * 0.9f, now.triggerRight() ? 1.32f : 1.05f);
        }
    }

    /** Plays a positional local sound on the clamped client volume (0f is handled by the caller). */
    private static void playAt(Level level, BlockPos pos, SoundEvent sound, float volume, float pitch) {
        level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                sound, SoundSource.BLOCKS, Mth.clamp(volume, 0f, 1f), pitch, false);
    }

    public float renderRoll(float partialTicks) { return Mth.lerp(partialTicks, animRollPrev, animRoll); }
    public float renderPitch(float partialTicks) { return Mth.lerp(partialTicks, animPitchPrev, animPitch); }
    public float renderThrottle(float partialTicks) { return Mth.lerp(partialTicks, animThrottlePrev, animThrottle); }
    public float renderButton(float partialTicks) { return Mth.lerp(partialTicks, animButtonPrev, animButton); }

    /* ---------- NBT / Sync ---------- */

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        state.save(tag);
        tag.putBoolean("RecenterOnRelease", recenterOnRelease);

        ListTag list = new ListTag();
        // All 16 entries are written, empty ones included, so the list position encodes the slot
        // index.
        for (ItemStack stack : frequencies) list.add(stack.saveOptional(provider));
        tag.put("Frequencies", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        state = JoystickState.load(tag);
        // A missing key reads as false.
        recenterOnRelease = tag.getBoolean("RecenterOnRelease");
        // Resync rather than diff against garbage — the first frame of a fresh sync must
        // not chirp the throttle up from 0.
        lastHeardState = state;
        animInitialised = false;
        Arrays.fill(frequencies, ItemStack.EMPTY);
        ListTag list = tag.getList("Frequencies", Tag.TAG_COMPOUND);
        // Extra entries are ignored, and missing ones stay empty.
        for (int i = 0; i < Math.min(list.size(), frequencies.length); i++) {
            frequencies[i] = ItemStack.parseOptional(provider, list.getCompound(i));
        }
        // The pilot UUID is neither persisted nor synced.
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = super.getUpdateTag(provider);
        // The update tag carries the full save, so clients receive the frequencies and the
        // recentre flag. loadAdditional then resets their animation.
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This is the packet sent by sendBlockUpdated, carrying getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
