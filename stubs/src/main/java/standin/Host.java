// The stand-in host: loads the mod as NeoForge would, and plays the game's and the player's part on a plain
// world of two levels (server and client), so each job can be tried without Minecraft.
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.ryanhcode.sable.api.block.propeller.BlockEntityPropeller;
import dev.ryanhcode.sable.api.block.propeller.BlockEntitySubLevelPropellerActor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    /** The vanilla mouse sensitivity option at its default. */
    private static final double MOUSE_SENSITIVITY = 0.5;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static Host instance;

    static {
        // The event bus logs through log4j's API; with no log4j implementation present, its simple logger is enough.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final String modId;
    private final Set<String> mods;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final ModContainer container;
    private final Map<ResourceLocation, PayloadRegistrar.Registration<?>> payloads = new LinkedHashMap<>();
    private final Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, BlockEntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    private final Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    private final List<RegisterGuiLayersEvent.Layer> guiLayers = new ArrayList<>();
    private Map<ResourceLocation, List<PonderSceneRegistrationHelper.StoryBoardEntry>> ponderScenes = Map.of();

    public final Minecraft minecraft = Minecraft.getInstance();
    public ServerLevel server;
    public ClientLevel client;
    /** The local player's server side; {@link Minecraft#player} is its client side. */
    public ServerPlayer serverPlayer;
    private final List<Runnable> serverWork = new ArrayList<>();
    private final List<Runnable> clientWork = new ArrayList<>();
    private double mouseX, mouseY, scroll;

    private Host(String modId, Set<String> mods) {
        this.modId = modId;
        this.mods = mods;
        this.container = new ModContainer(modId);
    }

    public static Host get() {
        if (instance == null) throw new IllegalStateException("The host has not started");
        return instance;
    }

    /** Loads the mod once for this JVM, as the game does at start; other mods can be marked present. */
    public static synchronized Host start(String... presentMods) {
        if (instance != null) return instance;
        String modId = readModId();
        Set<String> mods = new LinkedHashSet<>(List.of(modId, "minecraft", "neoforge", "create"));
        mods.addAll(List.of(presentMods));
        instance = new Host(modId, mods);
        instance.load();
        instance.newWorld();
        return instance;
    }

    private static String readModId() {
        try (InputStream in = Host.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
            Matcher matcher = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
            return matcher.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ loading

    private void load() {
        ModList.setLoaded(mods);
        registerGameContent();
        List<Class<?>> classes = scanClassPath();
        construct(classes);
        registerSubscribers(classes);

        BuiltInRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        // Each config takes its spec defaults, here and again in newWorld, where the game would
        // read the saved config file instead.
        container.getConfigs().forEach(config -> config.spec().loadDefaults());
        modBus.post(new RegisterPayloadHandlersEvent(payloads));
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(rendererProviders));
        rendererProviders.forEach((type, provider) -> renderers.put(type, provider.create(new BlockEntityRendererProvider.Context())));
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        additionalModels.forEach(minecraft.getModelManager()::bake);
        modBus.post(new RegisterMenuScreensEvent());
        // The vanilla hotbar and chat layers only log their id here instead of drawing, so the log
        // from renderHud shows their order among the mod's layers.
        guiLayers.add(new RegisterGuiLayersEvent.Layer(VanillaGuiLayers.HOTBAR, (graphics, delta) -> graphics.record("layer " + VanillaGuiLayers.HOTBAR)));
        guiLayers.add(new RegisterGuiLayersEvent.Layer(VanillaGuiLayers.CHAT, (graphics, delta) -> graphics.record("layer " + VanillaGuiLayers.CHAT)));
        modBus.post(new RegisterGuiLayersEvent(guiLayers));
        ponderScenes = PonderIndex.registerAll();
        I18n.load(modId);
    }

    /** What the game and the other mods bring before this mod registers anything. */
    private void registerGameContent() {
        Items.BY_NAME.forEach((name, item) -> BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item));
        Map.of("air", Blocks.AIR, "oak_planks", Blocks.OAK_PLANKS, "obsidian", Blocks.OBSIDIAN)
                .forEach((name, block) -> BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block));
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("create", "mechanical_bearing"), AllBlocks.MECHANICAL_BEARING.get());
        // The Simulated stand-in: its one creative tab.
        if (mods.contains("simulated"))
            BuiltInRegistries.CREATIVE_MODE_TAB.register(ResourceLocation.fromNamespaceAndPath("simulated", "main"),
                    CreativeModeTab.builder().title(Component.literal("Simulated")).build());
    }

    /** The classes built with the host: the mod's own and the stand-ins. */
    private static List<Class<?>> scanClassPath() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    if (name.contains("module-info")) continue;
                    try {
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                        // Not loadable on its own: no mod entry point or subscriber there.
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private void construct(List<Class<?>> classes) {
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        try {
            Constructor<?> constructor = modClass.getConstructor(IEventBus.class, ModContainer.class);
            constructor.newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each @SubscribeEvent method of the mod's subscribers goes on the bus its event belongs to. */
    @SuppressWarnings("unchecked")
    private void registerSubscribers(List<Class<?>> classes) {
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
                continue;
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
                IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
                method.setAccessible(true);
                bus.addListener(EventPriority.NORMAL, false, (Class<Event>) eventType, event -> invoke(method, event));
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ world and players

    /** Leaves the current world, if any, and starts an empty one with the local player at the origin. */
    public void newWorld() {
        if (minecraft.player != null) logout();
        serverWork.clear();
        clientWork.clear();
        container.getConfigs().forEach(config -> config.spec().loadDefaults());
        minecraft.options.keyMappings.forEach(mapping -> mapping.setDown(false));
        for (int key = 0; key < 512; key++) InputConstants.setKeyDown(key, false);
        minecraft.setScreen(null);
        minecraft.resetSounds();
        client = new ClientLevel();
        server = new ServerLevel(client);
        UUID id = UUID.randomUUID();
        serverPlayer = new ServerPlayer(server, id, this::openClientMenu);
        LocalPlayer local = new LocalPlayer(client, id, () -> serverPlayer.closeContainer());
        server.players().add(serverPlayer);
        client.players().add(local);
        minecraft.level = client;
        minecraft.player = local;
        minecraft.gameMode = new MultiPlayerGameMode(serverPlayer);
        moveTo(0.5, 0, 0.5);
    }

    /** Another player, known to the server only. */
    public ServerPlayer addPlayer(double x, double y, double z) {
        ServerPlayer other = new ServerPlayer(server, UUID.randomUUID(), (menu, buffer, title) -> {});
        other.setPos(x, y, z);
        server.players().add(other);
        return other;
    }

    /** Walks the local player to a spot, on both sides. */
    public void moveTo(double x, double y, double z) {
        serverPlayer.setPos(x, y, z);
        minecraft.player.setPos(x, y, z);
    }

    /** Turns the local player to a yaw, as the mouse would. */
    public void face(float yaw) {
        serverPlayer.setYRot(yaw);
        minecraft.player.setYRot(yaw);
    }

    /** The client disconnects: the logging-out event, then the server drops the player. */
    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        server.players().remove(serverPlayer);
        serverPlayer.discard();
        minecraft.player = null;
        minecraft.level = null;
    }

    /** Places a block as the local player would, clicking the given face. */
    public BlockState place(Block block, BlockPos pos, Direction clickedFace) {
        // The state goes straight into the level: unlike the game's block item placement, no item
        // is used up, no survival or collision check is made, and neither setPlacedBy nor the
        // place sound runs.
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(server, serverPlayer, pos, clickedFace));
        server.setBlock(pos, state, Block.UPDATE_ALL);
        return state;
    }

    public BlockState place(Block block, BlockPos pos) {
        return place(block, pos, Direction.UP);
    }

    public void breakBlock(BlockPos pos) {
        // Removed without drops; a player's break in the game would also run the block's
        // playerWillDestroy and spawn its drops.
        server.removeBlock(pos, false);
    }

    /** The local player's right click on a block, on the client and then on the server. */
    public void rightClick(BlockPos pos) {
        use(client, minecraft.player, pos);
        use(server, serverPlayer, pos);
    }

    /** Another player's right click; only the server sees it. */
    public void rightClick(ServerPlayer player, BlockPos pos) {
        use(server, player, pos);
    }

    /** Sneak right click: shift held for the click, then let go. */
    public void sneakRightClick(BlockPos pos) {
        press(InputConstants.KEY_LSHIFT);
        rightClick(pos);
        release(InputConstants.KEY_LSHIFT);
    }

    /** Vanilla's order: the held item first, then the block itself; sneaking with an item skips the block. */
    private static void use(Level level, Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        // Returning here skips the item as well. After skipping the block, the game still tries
        // the held item's own use on the block, and it also tries the off hand; neither happens in
        // this method.
        if (skipBlock) return;
        // The hit is always the block centre on its top face, whatever the player looks at, where
        // the game uses the real ray hit; the result of useWithoutItem is not used.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos);
        if (state.useItemOn(player.getMainHandItem(), level, player, InteractionHand.MAIN_HAND, hit)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION)
            state.useWithoutItem(level, player, hit);
    }

    // ------------------------------------------------------------------ input

    /** Moves the mouse; the turn is applied on the next tick. */
    public void moveMouse(double dx, double dy) {
        mouseX += dx;
        mouseY += dy;
    }

    public void scroll(double delta) {
        scroll += delta;
    }

    /** Presses a keyboard key (a GLFW key code): the key is held and every binding on it clicks. */
    public void press(int key) {
        InputConstants.setKeyDown(key, true);
        for (KeyMapping mapping : minecraft.options.keyMappings)
            if (mapping.getKey().getType() == InputConstants.Type.KEYSYM && mapping.getKey().getValue() == key) mapping.press();
        if (key == InputConstants.KEY_LSHIFT) setSneaking(true);
    }

    public void release(int key) {
        InputConstants.setKeyDown(key, false);
        for (KeyMapping mapping : minecraft.options.keyMappings)
            if (mapping.getKey().getType() == InputConstants.Type.KEYSYM && mapping.getKey().getValue() == key) mapping.setDown(false);
        if (key == InputConstants.KEY_LSHIFT) setSneaking(false);
    }

    /** Rebinds a control to a keyboard key, as a player can in Controls. */
    public void rebind(KeyMapping mapping, int key) {
        mapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(key));
    }

    private void setSneaking(boolean sneaking) {
        serverPlayer.setShiftKeyDown(sneaking);
        if (minecraft.player != null) minecraft.player.setShiftKeyDown(sneaking);
    }

    private void applyInput() {
        if (minecraft.player == null || minecraft.screen != null) return;
        if (mouseX != 0 || mouseY != 0) {
            minecraft.mouseHandler.setVelocity(mouseX, mouseY);
            CalculatePlayerTurnEvent turn = NeoForge.EVENT_BUS.post(new CalculatePlayerTurnEvent(MOUSE_SENSITIVITY, false));
            double factor = turn.getMouseSensitivity() * 0.6 + 0.2;
            factor = factor * factor * factor * 8.0;
            // Only the yaw turns: mouseY is dropped, while the game also tilts the pitch by mouseY
            // times the same factor. With the default sensitivity left unchanged by the event,
            // factor is (0.5*0.6+0.2)^3*8 = 1, so 10 units of mouse movement turn 1.5 degrees.
            face((float) (minecraft.player.getYRot() + mouseX * factor * 0.15));
            minecraft.mouseHandler.setVelocity(0, 0);
            mouseX = mouseY = 0;
        }
        if (scroll != 0) {
            InputEvent.MouseScrollingEvent event = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, scroll));
            if (!event.isCanceled()) {
                int selected = Math.floorMod(minecraft.player.getInventory().selected - (int) Math.signum(scroll), 9);
                minecraft.player.getInventory().selected = selected;
                serverPlayer.getInventory().selected = selected;
            }
            scroll = 0;
        }
    }

    // ------------------------------------------------------------------ ticks

    public void tick() {
        runWork(serverWork);
        runWork(clientWork);
        // Server and client tick in turn on the caller's thread here, where the game runs its
        // integrated server on a thread of its own.
        server.tickBlockEntities();
        syncMenus();
        if (minecraft.player == null) return;
        applyInput();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        client.tickBlockEntities();
        minecraft.getSoundManager().tick();
        if (minecraft.screen != null) minecraft.screen.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    private static void runWork(List<Runnable> work) {
        List<Runnable> due = List.copyOf(work);
        work.clear();
        due.forEach(Runnable::run);
    }

    /** The server's menus: closed once no longer valid, otherwise copied to the client's menu. */
    private void syncMenus() {
        for (ServerPlayer player : List.copyOf(server.players())) {
            AbstractContainerMenu menu = player.containerMenu;
            if (menu == null) continue;
            if (!menu.stillValid(player)) {
                player.closeContainer();
                if (player == serverPlayer && minecraft.player != null) {
                    minecraft.player.containerMenu = null;
                    minecraft.setScreen(null);
                }
                continue;
            }
            AbstractContainerMenu mirror = player == serverPlayer && minecraft.player != null ? minecraft.player.containerMenu : null;
            if (mirror == null || mirror.containerId != menu.containerId) continue;
            // Every slot and data slot is copied on each tick, where the game sends only the ones
            // that changed.
            for (int i = 0; i < menu.slots.size(); i++) mirror.slots.get(i).set(menu.slots.get(i).getItem().copy());
            for (int i = 0; i < menu.dataSlots.size(); i++) mirror.dataSlots.get(i).set(menu.dataSlots.get(i).get());
            mirror.setCarried(menu.getCarried().copy());
        }
    }

    private void openClientMenu(AbstractContainerMenu menu, RegistryFriendlyByteBuf extraData, Component title) {
        LocalPlayer local = minecraft.player;
        AbstractContainerMenu mirror = menu.getType().create(menu.containerId, local.getInventory(), extraData);
        local.containerMenu = mirror;
        net.minecraft.client.gui.screens.Screen screen = MenuScreens.create(mirror, local.getInventory(), title);
        if (screen != null) minecraft.setScreen(screen);
    }

    // ------------------------------------------------------------------ network

    public void sendToServer(CustomPacketPayload payload) {
        deliver(payload, PacketFlow.SERVERBOUND, serverPlayer, serverWork);
    }

    public void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        // Only the local player has a client; the others are known to the server alone.
        if (target == serverPlayer && minecraft.player != null) deliver(payload, PacketFlow.CLIENTBOUND, minecraft.player, clientWork);
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void deliver(T payload, PacketFlow flow, Player receiver, List<Runnable> work) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) payloads.get(payload.type().id());
        if (registration == null || !registration.flows().contains(flow))
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + flow);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        // The handler runs at once, inside the send call, on the copy decoded from the buffer,
        // with no network between the sides; work it enqueues waits until the next tick().
        registration.handler().handle(received, new IPayloadContext() {
            @Override public PacketFlow flow() { return flow; }
            @Override public Player player() { return receiver; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> future = new CompletableFuture<>();
                work.add(() -> {
                    task.run();
                    future.complete(null);
                });
                return future;
            }
        });
    }

    // ------------------------------------------------------------------ what the player sees and hears

    /** Draws the block entity at pos on the client with its registered renderer; returns what was drawn. */
    @SuppressWarnings("unchecked")
    public MultiBufferSource.Recording render(BlockPos pos, float partialTick) {
        BlockEntity blockEntity = client.getBlockEntity(pos);
        BlockEntityRenderer<BlockEntity> renderer = (BlockEntityRenderer<BlockEntity>) renderers.get(blockEntity.getType());
        MultiBufferSource.Recording recording = new MultiBufferSource.Recording();
        PoseStack poseStack = new PoseStack();
        renderer.render(blockEntity, partialTick, poseStack, recording, FULL_BRIGHT, 0);
        if (!poseStack.clear()) throw new IllegalStateException("Renderer left poses pushed");
        return recording;
    }

    /** Draws the HUD layers in order; returns what was drawn. */
    public List<String> renderHud() {
        GuiGraphics graphics = new GuiGraphics(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        for (RegisterGuiLayersEvent.Layer layer : guiLayers) layer.layer().render(graphics, DeltaTracker.ONE);
        return graphics.log;
    }

    /** Draws the open screen with the mouse at a spot; returns what was drawn. */
    public List<String> renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        minecraft.screen.render(graphics, mouseX, mouseY, 1f);
        return graphics.log;
    }

    public void clickScreen(int mouseX, int mouseY, int button) {
        minecraft.screen.mouseClicked(mouseX, mouseY, button);
    }

    public List<String> sounds() {
        return minecraft.getSoundManager().log;
    }

    /** The tooltip shown when hovering an item: its name, then what the game's event adds. */
    public List<String> tooltip(ItemStack stack) {
        // Only the hover name comes before the event's lines; the game's own item lines, such as
        // enchantments and lore, are not added here.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines.stream().map(Component::getString).toList();
    }

    /** A creative tab's items: its own, then what the contents event adds. */
    public List<ItemStack> tabContents(ResourceLocation tabId) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(tabId);
        if (tab == null) throw new IllegalArgumentException("No creative tab " + tabId);
        List<ItemStack> contents = new ArrayList<>(tab.buildContents());
        modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, tabId), contents));
        return contents;
    }

    /** Plays every storyboard registered for a component into a recording scene. */
    public List<SceneBuilder> ponder(ResourceLocation component) {
        List<SceneBuilder> scenes = new ArrayList<>();
        for (PonderSceneRegistrationHelper.StoryBoardEntry entry : ponderScenes.getOrDefault(component, List.of())) {
            SceneBuilder scene = new SceneBuilder();
            entry.board().program(scene, new SceneBuildingUtil());
            scenes.add(scene);
        }
        return scenes;
    }

    /** The force a propeller actor at pos exerts: none while inactive, else its direction as a unit vector times its thrust. */
    public Vec3 propellerForce(BlockPos pos) {
        if (!(server.getBlockEntity(pos) instanceof BlockEntitySubLevelPropellerActor actor)) return Vec3.ZERO;
        BlockEntityPropeller propeller = actor.getPropeller();
        if (!propeller.isActive()) return Vec3.ZERO;
        Direction direction = propeller.getBlockDirection();
        return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ()).scale(propeller.getThrust());
    }

    /** Scrolls the value box of the block entity at pos to a value, as a player would. */
    public void setScrollValue(BlockPos pos, int value) {
        SmartBlockEntity blockEntity = (SmartBlockEntity) server.getBlockEntity(pos);
        blockEntity.getAllBehaviours().stream().filter(ScrollValueBehaviour.class::isInstance)
                .map(ScrollValueBehaviour.class::cast).findFirst().orElseThrow().setValue(value);
    }

    // ------------------------------------------------------------------ the start

    public static void main(String[] args) {
        Host host = start(args);
        String ns = host.modId;
        printRegistry("Blocks", BuiltInRegistries.BLOCK, ns);
        printRegistry("Items", BuiltInRegistries.ITEM, ns);
        printRegistry("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, ns);
        printRegistry("Menus", BuiltInRegistries.MENU, ns);
        printRegistry("Sound events", BuiltInRegistries.SOUND_EVENT, ns);
        System.out.println("Creative tabs:");
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet())
            System.out.println("  " + id + " \"" + BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayName().getString() + "\": "
                    + host.tabContents(id).stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
        System.out.println("Payload types:");
        host.payloads.forEach((id, registration) -> System.out.println("  " + id + " " + registration.flows()));
        System.out.println("Block entity renderers:");
        host.renderers.forEach((type, renderer) -> System.out.println("  " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + " -> "
                + renderer.getClass().getSimpleName()));
        System.out.println("Extra models:");
        host.additionalModels.forEach(model -> System.out.println("  " + model));
        System.out.println("Menu screens:");
        for (ResourceLocation id : BuiltInRegistries.MENU.keySet())
            if (id.getNamespace().equals(ns)) System.out.println("  " + id + " -> " + screenName(host, BuiltInRegistries.MENU.get(id)));
        System.out.println("GUI layers:");
        host.guiLayers.forEach(layer -> System.out.println("  " + layer.id()));
        System.out.println("Ponder plugins:");
        PonderIndex.getPlugins().forEach(plugin -> System.out.println("  " + plugin.getModId() + ": "
                + host.ponderScenes.keySet()));
    }

    private static String screenName(Host host, net.minecraft.world.inventory.MenuType<?> type) {
        BlockPos probe = new BlockPos(0, -64, 0);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        buffer.writeBlockPos(probe);
        AbstractContainerMenu menu = type.create(0, host.minecraft.player.getInventory(), buffer);
        net.minecraft.client.gui.screens.Screen screen = MenuScreens.create(menu, host.minecraft.player.getInventory(), Component.empty());
        return screen == null ? "(none)" : screen.getClass().getSimpleName();
    }

    private static <T> void printRegistry(String title, Registry<T> registry, String namespace) {
        System.out.println(title + ":");
        for (ResourceLocation id : registry.keySet())
            if (id.getNamespace().equals(namespace)) System.out.println("  " + id);
    }
}
