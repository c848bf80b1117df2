/*
 * Registers the mod's network payloads and holds the server-side handlers and the helpers that
 * send packets from the server. Each incoming packet is handed to enqueueWork. A serverbound
 * packet then goes through a lookup helper, which returns the target block entity only if its
 * chunk is loaded, it lies within 12 blocks of the sender and it has the expected type. State and
 * throttle updates are applied only when the sender is the block's pilot or driver. Mode packets
 * act only when their flag is false, and then release the sender. Outgoing state, throttle and
 * angle updates go to every player tracking the block's chunk, while mode packets go to one
 * player.
 */
package net.l12.aerocompact.network;

import net.l12.aerocompact.client.ClientPayloadHandler;
import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;

/** Registration et handlers des payloads. */
public final class AeroPackets {

    private AeroPackets() {}

    /**
     * Called with the payload registration event; every handler body is wrapped in enqueueWork so
     * it runs on the main game thread rather than the network thread that decoded the packet.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under the version string "1".
        PayloadRegistrar r = event.registrar("1");
        // Client-to-server only; the context supplies the sending player, which the handler uses
        // for the pilot check.
        r.playToServer(JoystickInputPayload.TYPE, JoystickInputPayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> handleInput(p, c.player())));
        // Client-bound only payloads go straight to ClientPayloadHandler, with no flow check.
        r.playToClient(JoystickStatePayload.TYPE, JoystickStatePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> ClientPayloadHandler.handleState(p)));
        r.playToClient(SurfaceAnglePayload.TYPE, SurfaceAnglePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> ClientPayloadHandler.handleSurfaceAngle(p)));
        // A bidirectional payload uses one handler for both directions, so the flow decides. A
        // serverbound packet goes to the server handler with the sender. Otherwise the client
        // handler runs only when the running distribution is the client, so a dedicated server
        // never calls into ClientPayloadHandler.
        r.playBidirectional(EngineThrottlePayload.TYPE, EngineThrottlePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> {
                    if (c.flow() == PacketFlow.SERVERBOUND) handleEngineThrottle(p, c.player());
                    else if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloadHandler.handleEngineThrottle(p);
                }));
        r.playBidirectional(WheelStatePayload.TYPE, WheelStatePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> {
                    if (c.flow() == PacketFlow.SERVERBOUND) handleWheelState(p, c.player());
                    else if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloadHandler.handleWheelState(p);
                }));
        // Serverbound mode packets are routed to the release handlers, not to any "enter" logic;
        // entering is never triggered from the client here.
        r.playBidirectional(WheelModePayload.TYPE, WheelModePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> {
                    if (c.flow() == PacketFlow.SERVERBOUND) handleWheelRelease(p, c.player());
                    else if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloadHandler.handleWheelMode(p);
                }));
        r.playBidirectional(EngineModePayload.TYPE, EngineModePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> {
                    if (c.flow() == PacketFlow.SERVERBOUND) handleEngineRelease(p, c.player());
                    else if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloadHandler.handleEngineMode(p);
                }));
        r.playBidirectional(JoystickModePayload.TYPE, JoystickModePayload.STREAM_CODEC,
                (p, c) -> c.enqueueWork(() -> {
                    if (c.flow() == PacketFlow.SERVERBOUND) handleRelease(p, c.player());
                    else if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloadHandler.handleMode(p);
                }));
    }

    // ---- serveur : réception de l'état de contrôle ----

    private static void handleInput(JoystickInputPayload payload, Player player) {
        // Null means the chunk is unloaded, the block is more than 12 blocks away, or the position
        // holds no joystick.
        var be = lookup(player, payload.pos());
        if (be == null || !be.isPilot(player)) return; // ignore les paquets d'un non-pilote
        be.applyState(payload.state());
    }

    // ---- serveur : réception de l'ordre de relâche ; libère le joueur qui l'envoie ----

    private static void handleRelease(JoystickModePayload payload, Player player) {
        // A true flag from a client is dropped, so this path can only leave control mode, never
        // enter it.
        if (payload.active()) return;
        var be = lookup(player, payload.pos());
        // The UUID comes from the connection's player and never from the payload, so a sender can
        // only ask to release itself.
        if (be != null) be.releasePilot(player.getUUID());
    }

    // ---- serveur : même schéma pour le volant de conduite ----

    private static void handleWheelState(WheelStatePayload payload, Player player) {
        var be = lookupColumn(player, payload.pos());
        if (be == null || !be.isDriver(player)) return;
        be.applyState(payload.state());
    }

    private static void handleWheelRelease(WheelModePayload payload, Player player) {
        if (payload.active()) return;
        var be = lookupColumn(player, payload.pos());
        if (be != null) be.releaseDriver(player.getUUID());
    }

    @Nullable
    private static SteeringColumnBlockEntity lookupColumn(Player player, BlockPos pos) {
        Level level = player.level();
        // Rejecting unloaded positions first means getBlockEntity is only reached for chunks that
        // are already loaded.
        if (!level.isLoaded(pos)) return null;
        // Compares the squared distance to the block's centre with 144, which avoids a square
        // root. Example: for a block at (10,64,10) the centre is (10.5,64.5,10.5). A player at
        // (20.5,64.5,10.5) gives 100 and passes, while one at (23.5,64.5,10.5) gives 169 and is
        // rejected.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 12 * 12) return null;
        // The pattern match yields null both for an empty position and for a block entity of
        // another type.
        return level.getBlockEntity(pos) instanceof SteeringColumnBlockEntity be ? be : null;
    }

    // ---- serveur : même schéma pour la poussée des moteurs ----

    private static void handleEngineThrottle(EngineThrottlePayload payload, Player player) {
        var be = lookupEngine(player, payload.pos());
        // Same gate as the joystick handler: only the engine's pilot can change its throttle.
        if (be == null || !be.isPilot(player)) return;
        be.applyThrottle(payload.throttle());
    }

    private static void handleEngineRelease(EngineModePayload payload, Player player) {
        if (payload.active()) return;
        var be = lookupEngine(player, payload.pos());
        if (be != null) be.releasePilot(player.getUUID());
    }

    /**
     * Identical checks to lookupColumn; only the accepted block entity type differs.
     */
    @Nullable
    private static EngineBlockEntity lookupEngine(Player player, BlockPos pos) {
        Level level = player.level();
        if (!level.isLoaded(pos)) return null;
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 12 * 12) return null;
        return level.getBlockEntity(pos) instanceof EngineBlockEntity be ? be : null;
    }

    /**
     * Same checks as lookupColumn.
     */
    @Nullable
    private static JoystickBlockEntity lookup(Player player, BlockPos pos) {
        Level level = player.level();
        if (!level.isLoaded(pos)) return null;
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 12 * 12) return null;
        return level.getBlockEntity(pos) instanceof JoystickBlockEntity be ? be : null;
    }

    // ---- serveur → clients suivant le bloc ----
    // sendToPlayersTrackingChunk ne cible que les clients qui suivent le chunk du bloc.

    public static void broadcastState(JoystickBlockEntity be) {
        // The instanceof test is false on a client level or a null level, so nothing is sent
        // outside a server world.
        if (be.getLevel() instanceof ServerLevel level) {
            BlockPos pos = be.getBlockPos();
            // The state is read through getState at send time, and only players tracking the
            // block's chunk receive it.
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos),
                    new JoystickStatePayload(pos, be.getState()));
        }
    }

    /**
     * Addressed to a single player, unlike the broadcasts.
     */
    public static void sendMode(ServerPlayer player, BlockPos pos, boolean active) {
        PacketDistributor.sendToPlayer(player, new JoystickModePayload(pos, active));
    }

    public static void broadcastWheelState(SteeringColumnBlockEntity be) {
        if (be.getLevel() instanceof ServerLevel level) {
            BlockPos pos = be.getBlockPos();
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos),
                    new WheelStatePayload(pos, be.getState()));
        }
    }

    public static void sendWheelMode(ServerPlayer player, BlockPos pos, boolean active) {
        PacketDistributor.sendToPlayer(player, new WheelModePayload(pos, active));
    }

    /**
     * The throttle value is taken from the caller rather than read from the block entity.
     */
    public static void broadcastEngineThrottle(EngineBlockEntity be, int throttle) {
        if (be.getLevel() instanceof ServerLevel level) {
            BlockPos pos = be.getBlockPos();
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos),
                    new EngineThrottlePayload(pos, throttle));
        }
    }

    public static void sendEngineMode(ServerPlayer player, BlockPos pos, boolean active) {
        PacketDistributor.sendToPlayer(player, new EngineModePayload(pos, active));
    }

    public static void broadcastSurfaceAngle(ControlSurfaceBlockEntity be, float target) {
        if (be.getLevel() instanceof ServerLevel level) {
            BlockPos pos = be.getBlockPos();
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos),
                    new SurfaceAnglePayload(pos, target));
        }
    }
}
