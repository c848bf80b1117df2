/*
 * Registers the mod's four control blocks, each with a block item, a block entity type and a menu
 * type, plus six sound events, a client config and a network listener, all on the mod event bus
 * passed to the constructor. Each static holder is created when the class loads but only resolves
 * once its registry fires. That is why the block entity suppliers can call a block holder's get():
 * blocks are registered before block entity types. The constructor must attach every
 * DeferredRegister to the bus before registration starts, or the holders stay unbound. The
 * creative tab is decided during construction: either a tab of the mod's own listing TAB_CONTENTS,
 * or a common-setup task that hands each item to SimulatedTabIntegration.
 */
package net.l12.aerocompact;

import com.mojang.logging.LogUtils;

import java.util.List;

import net.l12.aerocompact.content.ControlSurfaceBlock;
import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.ControlSurfaceMenu;
import net.l12.aerocompact.content.EngineBlock;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.EngineMenu;
import net.l12.aerocompact.content.JoystickBlock;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickMenu;
import net.l12.aerocompact.content.SteeringColumnBlock;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.l12.aerocompact.content.SteeringColumnMenu;
import net.l12.aerocompact.network.AeroPackets;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The loader builds this class through the constructor below and supplies the mod event bus and
 * container; MODID here must match the mod id in the mod's metadata.
 */
@Mod(AeroCompact.MODID)
public class AeroCompact {
    /**
     * Namespace for every registered id, through the DeferredRegisters and through id().
     */
    public static final String MODID = "aerocompact";
    public static final Logger LOGGER = LogUtils.getLogger();

    // Every game object registry uses the same pattern: the constant holds a stable reference before the
    // registry runs, and the lambda or item lookup resolves the object after registration has happened.
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * One path is reused across block, item, block entity type and menu type, which is fine
     * because each registry keys its own ids separately. noOcclusion keeps neighbouring faces from
     * being culled behind this block.
     */
    public static final DeferredBlock<JoystickBlock> JOYSTICK = BLOCKS.registerBlock("joystick",
            JoystickBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK));

    /**
     * registerSimpleBlockItem ties the item to the block holder, so placing the item places this
     * block; stacks cap at 16, and at 8 for the engine.
     */
    public static final DeferredItem<BlockItem> JOYSTICK_ITEM =
            ITEMS.registerSimpleBlockItem("joystick", JOYSTICK, new Item.Properties().stacksTo(16));

    /**
     * The supplier runs during block entity type registration, after blocks are bound, so
     * JOYSTICK.get() resolves. Passing null to build means no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JoystickBlockEntity>> JOYSTICK_BE =
            BLOCK_ENTITIES.register("joystick",
                    () -> BlockEntityType.Builder.of(JoystickBlockEntity::new, JOYSTICK.get()).build(null));

    /**
     * IMenuTypeExtension.create produces a menu type whose factory also receives a buffer written
     * by the server when it opens the menu, so the client-side menu can be built from that extra
     * data.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<JoystickMenu>> JOYSTICK_MENU =
            MENUS.register("joystick", () -> IMenuTypeExtension.create(JoystickMenu::new));

    /**
     * Besides the settings shared by the other blocks, isViewBlocking always returns false, so
     * this block never counts as blocking the view.
     */
    public static final DeferredBlock<ControlSurfaceBlock> CONTROL_SURFACE = BLOCKS.registerBlock("invisible_control_surface",
            ControlSurfaceBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .isViewBlocking((state, level, pos) -> false)
                    .pushReaction(PushReaction.BLOCK));

    public static final DeferredItem<BlockItem> CONTROL_SURFACE_ITEM =
            ITEMS.registerSimpleBlockItem("invisible_control_surface", CONTROL_SURFACE, new Item.Properties().stacksTo(16));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControlSurfaceBlockEntity>> CONTROL_SURFACE_BE =
            BLOCK_ENTITIES.register("invisible_control_surface",
                    () -> BlockEntityType.Builder.of(ControlSurfaceBlockEntity::new, CONTROL_SURFACE.get()).build(null));

    public static final DeferredHolder<MenuType<?>, MenuType<ControlSurfaceMenu>> CONTROL_SURFACE_MENU =
            MENUS.register("invisible_control_surface", () -> IMenuTypeExtension.create(ControlSurfaceMenu::new));

    /**
     * Hardness 2.5 makes the engine slightly slower to break than the other three blocks at 2.0;
     * explosion resistance stays 6.0 for all.
     */
    public static final DeferredBlock<EngineBlock> ENGINE = BLOCKS.registerBlock("small_airplane_engine",
            EngineBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.5f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK));

    public static final DeferredItem<BlockItem> ENGINE_ITEM =
            ITEMS.registerSimpleBlockItem("small_airplane_engine", ENGINE, new Item.Properties().stacksTo(8));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EngineBlockEntity>> ENGINE_BE =
            BLOCK_ENTITIES.register("small_airplane_engine",
                    () -> BlockEntityType.Builder.of(EngineBlockEntity::new, ENGINE.get()).build(null));

    public static final DeferredHolder<MenuType<?>, MenuType<EngineMenu>> ENGINE_MENU =
            MENUS.register("small_airplane_engine", () -> IMenuTypeExtension.create(EngineMenu::new));

    // A wheel and three pedals.
    public static final DeferredBlock<SteeringColumnBlock> STEERING_COLUMN = BLOCKS.registerBlock("steering_column",
            SteeringColumnBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(2.0f, 6.0f)
                    .sound(SoundType.NETHERITE_BLOCK)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK));

    public static final DeferredItem<BlockItem> STEERING_COLUMN_ITEM =
            ITEMS.registerSimpleBlockItem("steering_column", STEERING_COLUMN, new Item.Properties().stacksTo(16));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteeringColumnBlockEntity>> STEERING_COLUMN_BE =
            BLOCK_ENTITIES.register("steering_column",
                    () -> BlockEntityType.Builder.of(SteeringColumnBlockEntity::new, STEERING_COLUMN.get()).build(null));

    public static final DeferredHolder<MenuType<?>, MenuType<SteeringColumnMenu>> STEERING_COLUMN_MENU =
            MENUS.register("steering_column", () -> IMenuTypeExtension.create(SteeringColumnMenu::new));

    // Sound events are registered like blocks: stable references to point at, resolved after registration.
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    /**
     * Each id becomes aerocompact:<path>, for example aerocompact:engine.idle, and is resolved
     * against the mod's sound definitions.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_IDLE = sound("engine.idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_LOW = sound("engine.low");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_CRUISE = sound("engine.cruise");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_FULL = sound("engine.full");
    public static final DeferredHolder<SoundEvent, SoundEvent> ENGINE_THROTTLE = sound("engine.throttle");
    public static final DeferredHolder<SoundEvent, SoundEvent> PEDAL_PRESS = sound("pedal.press");

    /**
     * A variable-range event takes its hearing distance from playback volume instead of a fixed
     * range.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String path) {
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(id(path)));
    }

    // Listed in creative-tab order: joystick, control surface, engine, steering column.
    private static final List<DeferredItem<BlockItem>> TAB_CONTENTS = List.of(
            JOYSTICK_ITEM, CONTROL_SURFACE_ITEM, ENGINE_ITEM, STEERING_COLUMN_ITEM);

    // Registered only when Simulated isn't there to add the items to its own tab.
    @Nullable
    public static DeferredHolder<CreativeModeTab, CreativeModeTab> TAB;

    /**
     * The registration calls must run here, before the loader fires registry events; a register
     * left unattached would leave its holders unbound and their get() calls would fail.
     */
    public AeroCompact(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        SOUNDS.register(modEventBus);

        // Runs after CREATIVE_MODE_TABS is attached, so a tab registered inside it is still picked
        // up.
        registerCreativeTab(modEventBus);

        // The listener's event type is inferred from the signature of AeroPackets.register.
        modEventBus.addListener(AeroPackets::register);

        // Referencing Config.CLIENT_SPEC forces Config's static initializer to run, so the spec is
        // fully built by this call.
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
    }

    /**
     * Takes exactly one of two paths: with the integration missing it registers a tab of its own
     * and returns, otherwise it queues the setup work. TAB stays null on the second path.
     */
    private static void registerCreativeTab(IEventBus modEventBus) {
        // Checked once at construction; the result fixes which path is taken for the whole
        // session.
        if (!SimulatedTabIntegration.isAvailable()) {
            TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID))
                    .withTabsBefore(CreativeModeTabs.REDSTONE_BLOCKS)
                    .icon(() -> JOYSTICK_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> TAB_CONTENTS.forEach(item -> output.accept(item.get())))
                    .build());
            // The early return keeps the integration listener from also being added when the mod's
            // own tab exists.
            return;
        }

        // With Simulated present, the items go into its tab during common setup instead of a tab of our own.
        modEventBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // enqueueWork runs this on the main thread after parallel setup. Each item::get is
            // passed unresolved, so the integration gets a supplier, not the item itself.
            for (DeferredItem<BlockItem> item : TAB_CONTENTS) {
                SimulatedTabIntegration.add(item.getId(), item::get);
            }
        }));
    }

    /**
     * Builds a namespaced id, for example id("pedal.press") gives aerocompact:pedal.press.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
