/*
 * Drives each block's menu through its client screen, as a player would, then reads the server's
 * block entities to see the effect. Every test gets a fresh world with five redstone in inventory
 * slot 1. It then places a block at BLOCK and opens it with a sneak-right-click. Slots are hit at
 * their pixel centres, and each click is followed by one tick. A partner block at PARTNER, on a
 * matching frequency, shows that a card set in a cell links the two blocks and that clearing the
 * card cuts the link. Ghost cells, the fuel slot's rules, the joystick's recentre toggle and the
 * menu closing are checked the same way.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.l12.aerocompact.client.ControlSurfaceScreen;
import net.l12.aerocompact.client.EngineScreen;
import net.l12.aerocompact.client.JoystickScreen;
import net.l12.aerocompact.client.SteeringColumnScreen;
import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.EngineBlockEntity;
import net.l12.aerocompact.content.EngineMenu;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickChannel;
import net.l12.aerocompact.content.JoystickMenu;
import net.l12.aerocompact.content.JoystickState;
import net.l12.aerocompact.content.SteeringColumnBlockEntity;
import net.l12.aerocompact.content.SteeringColumnMenu;
import net.l12.aerocompact.content.SurfaceChannel;
import net.l12.aerocompact.content.WheelChannel;
import net.l12.aerocompact.content.WheelState;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/** Setting frequencies, fuel and the recentre flag in each block's menu, through its screen. */
class MenuTest {
    private static final BlockPos BLOCK = new BlockPos(0, 0, 2);
    /**
     * Second block, placed only by the tests that need one; it sends or receives on the frequency
     * set through the menu, so a card change shows up as a change in signal or throttle.
     */
    private static final BlockPos PARTNER = new BlockPos(3, 0, 0);
    /** Hotbar slot 1, where the redstone is (the hand stays empty to sneak-click), comes after the block's own slots and the 27 inventory slots. */
    private static final int ROWS = 28;

    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * host, and newWorld resets the world before every test.
     */
    private final Host host = Host.start();

    @BeforeEach
    void newWorld() {
        host.newWorld();
        // Five is the count that setCard and the fuel test check afterwards, to prove that no
        // redstone was used up or moved.
        host.serverPlayer.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 5));
    }

    /**
     * Places the block, sneak-right-clicks it and ticks once, then returns the screen the client
     * opened. The cast throws ClassCastException if no container screen is up.
     */
    private AbstractContainerScreen<?> open(net.minecraft.world.level.block.Block block) {
        host.place(block, BLOCK);
        host.sneakRightClick(BLOCK);
        host.tick();
        return (AbstractContainerScreen<?>) host.minecraft.screen;
    }

    /**
     * Turns a menu slot index into screen coordinates. Slot x and y are relative to the GUI's
     * top-left corner, and +8 lands in the middle of the 16-pixel slot: with guiLeft 100 and
     * slot.x 8, x is 116.
     */
    private int[] centre(int slotIndex) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.minecraft.screen;
        Slot slot = screen.getMenu().slots.get(slotIndex);
        return new int[]{screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8};
    }

    /**
     * Button 0 is a left click and 1 is a right click. The tick afterwards means the assertions
     * that follow read the state after that tick.
     */
    private void click(int slotIndex, int button) {
        int[] at = centre(slotIndex);
        host.clickScreen(at[0], at[1], button);
        host.tick();
    }

    /**
     * Renders the screen with the mouse over the slot's centre and returns the host's text log of
     * draw calls. Tests search that log for text, blit, preview and tooltip lines.
     */
    private List<String> hover(int slotIndex) {
        int[] at = centre(slotIndex);
        return host.renderScreen(at[0], at[1]);
    }

    /** Picks up the hotbar's redstone, sets it as the card in the cell, and puts the stack back. */
    private void setCard(int cell, int hotbarSlot) {
        click(hotbarSlot, 0);
        click(cell, 0);
        // The cell copies the item as a card, but the carried stack must come back whole: five
        // redstone, unchanged.
        assertEquals(new ItemStack(Items.REDSTONE, 5).toString(), host.serverPlayer.containerMenu.getCarried().toString(),
                "the carried stack is not taken");
        click(hotbarSlot, 0);
        // Dropping the stack back on hotbarSlot must leave all five in inventory slot 1, which
        // holds only when hotbarSlot is the block's slot count plus ROWS.
        assertEquals(5, host.serverPlayer.getInventory().getItem(1).getCount());
    }

    /**
     * An empty cell reads as Items.AIR, because an empty ItemStack's item is air.
     */
    private static Item cardOf(AbstractContainerMenu menu, int cell) {
        return menu.slots.get(cell).getItem().getItem();
    }

    /**
     * The joystick's throttle card is set to redstone, which matches the engine's first frequency,
     * so throttle 7 reaches the engine after one tick. A right click then clears the card, and a
     * later throttle of 9 never arrives, leaving the engine at 0.
     */
    @Test
    void joystickMenuSetsAndClearsAChannelsCard() {
        assertInstanceOf(JoystickScreen.class, open(AeroCompact.JOYSTICK.get()));
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(BLOCK);
        host.place(AeroCompact.ENGINE.get(), PARTNER);
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(PARTNER);
        engine.setFrequency(true, new ItemStack(Items.REDSTONE));
        // firstSlot is the menu index of the channel's first-frequency cell, as the tooltip's
        // "First frequency" confirms.
        int cell = JoystickChannel.THROTTLE.firstSlot();

        setCard(cell, JoystickMenu.FREQUENCY_SLOTS + ROWS);
        assertEquals(Items.REDSTONE, joystick.getFrequency(JoystickChannel.THROTTLE, true).getItem());
        joystick.applyState(new JoystickState(0, 0, 7, false, false, false));
        host.tick();
        assertEquals(7, engine.getThrottle(), "the throttle now transmits on the new pair");

        List<String> drawn = hover(cell);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.minecraft.screen;
        // The title is centred on the 206-pixel title bar: "Joystick" is 48 pixels wide.
        assertTrue(drawn.contains("text \"Joystick\" at " + (screen.getGuiLeft() + 79) + "," + (screen.getGuiTop() + 4)), drawn::toString);
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("blit aerocompact:textures/gui/joystick.png")));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("block preview Block{aerocompact:joystick}") && line.contains("with its block entity")));
        assertTrue(drawn.contains("tooltip Throttle | First frequency: item.minecraft.redstone"), drawn::toString);

        // Right click with an empty hand clears a set cell.
        click(cell, 1);
        assertTrue(joystick.getFrequency(JoystickChannel.THROTTLE, true).isEmpty());
        joystick.applyState(new JoystickState(0, 0, 9, false, false, false));
        host.tick();
        assertEquals(0, engine.getThrottle(), "the cleared channel no longer reaches the engine");
        assertTrue(hover(cell).contains("tooltip Throttle | No frequency: click with an item to set one"));
    }

    /**
     * Pedal 1's card is set to the engine's frequency. Pressing the pedal (the second WheelState
     * field) then gives throttle 15 after two ticks. The tooltip reports the pedal as 15 or 0, an
     * on/off output.
     */
    @Test
    void steeringColumnMenuSetsAndClearsAChannelsCard() {
        assertInstanceOf(SteeringColumnScreen.class, open(AeroCompact.STEERING_COLUMN.get()));
        SteeringColumnBlockEntity column = (SteeringColumnBlockEntity) host.server.getBlockEntity(BLOCK);
        host.place(AeroCompact.ENGINE.get(), PARTNER);
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(PARTNER);
        engine.setFrequency(true, new ItemStack(Items.REDSTONE));
        int cell = WheelChannel.PEDAL_1.firstSlot();

        setCard(cell, SteeringColumnMenu.FREQUENCY_SLOTS + ROWS);
        column.applyState(new WheelState(0, true, false, false));
        host.tick(2);
        assertEquals(15, engine.getThrottle());
        List<String> drawn = hover(cell);
        assertTrue(drawn.contains("tooltip Pedal 1 | First frequency: item.minecraft.redstone | Output 15 (15 or 0)"), drawn::toString);
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Pedal 1\"")));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("texture JEI_SLOT")));

        click(cell, 1);
        assertTrue(column.getFrequency(WheelChannel.PEDAL_1, true).isEmpty());
        // This reads the server player's menu, not the screen: the cleared cell holds air there.
        assertEquals(Items.AIR, cardOf(host.serverPlayer.containerMenu, cell));
    }

    /**
     * Here the roles swap: the engine's link card, in slot 0, receives from a joystick already
     * sending throttle 4 on redstone. Once linked, the screen shows "Linked". After clearing, the
     * engine is no longer link-controlled and shows "Throttle 4", the value it kept.
     */
    @Test
    void engineMenuSetsAndClearsTheLinkCard() {
        assertInstanceOf(EngineScreen.class, open(AeroCompact.ENGINE.get()));
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(BLOCK);
        host.place(AeroCompact.JOYSTICK.get(), PARTNER);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(PARTNER);
        joystick.setFrequency(JoystickChannel.THROTTLE, true, new ItemStack(Items.REDSTONE));
        joystick.applyState(new JoystickState(0, 0, 4, false, false, false));

        // 3 + ROWS is hotbar slot 1 in the engine menu, whose own slots are indexes 0 to 2.
        setCard(0, 3 + ROWS);
        host.tick();
        assertEquals(4, engine.getThrottle());
        List<String> drawn = hover(0);
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Linked\"")), drawn::toString);
        assertTrue(drawn.contains("tooltip Link | First frequency: item.minecraft.redstone | A frequency here hands the throttle to the link"));

        click(0, 1);
        assertFalse(engine.isLinkControlled());
        assertTrue(hover(0).stream().anyMatch(line -> line.startsWith("text \"Throttle 4\"")));
    }

    /**
     * Joystick throttle 6 on redstone feeds the surface's counter-clockwise channel. The tooltip
     * shows signal 6 as 18.0 degrees, and clearing the card drops the signal to 0 after a tick.
     */
    @Test
    void controlSurfaceMenuSetsAndClearsAChannelsCard() {
        assertInstanceOf(ControlSurfaceScreen.class, open(AeroCompact.CONTROL_SURFACE.get()));
        ControlSurfaceBlockEntity surface = (ControlSurfaceBlockEntity) host.server.getBlockEntity(BLOCK);
        host.place(AeroCompact.JOYSTICK.get(), PARTNER);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(PARTNER);
        joystick.setFrequency(JoystickChannel.THROTTLE, true, new ItemStack(Items.REDSTONE));
        joystick.applyState(new JoystickState(0, 0, 6, false, false, false));
        int cell = SurfaceChannel.COUNTER_CLOCKWISE.firstSlot();

        // 4 + ROWS is hotbar slot 1, so the surface menu has four slots of its own before the
        // inventory.
        setCard(cell, 4 + ROWS);
        host.tick();
        assertEquals(6, surface.getSignal(SurfaceChannel.COUNTER_CLOCKWISE));
        List<String> drawn = hover(cell);
        assertTrue(drawn.contains("tooltip Turn Counter-Clockwise | First frequency: item.minecraft.redstone | Signal 6: 18.0 degrees"),
                drawn::toString);
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Counter\"")));

        click(cell, 1);
        host.tick();
        assertEquals(0, surface.getSignal(SurfaceChannel.COUNTER_CLOCKWISE));
    }

    /**
     * Cells copy items rather than hold them. A shift-click from the hotbar puts nothing in. Quick
     * move, swap, throw and clone on a set cell leave both the card and the inventory unchanged.
     * Only a left click with an empty hand clears the cell.
     */
    @Test
    void ghostCellsNeverMoveItems() {
        open(AeroCompact.JOYSTICK.get());
        AbstractContainerMenu menu = host.serverPlayer.containerMenu;
        int hotbar = JoystickMenu.FREQUENCY_SLOTS + ROWS;
        // handleInventoryMouseClick sends a click of a given ClickType for a slot index directly,
        // so every click kind can be tried without holding keys.
        host.minecraft.gameMode.handleInventoryMouseClick(menu.containerId, hotbar, 0, ClickType.QUICK_MOVE, host.minecraft.player);
        assertEquals(5, host.serverPlayer.getInventory().getItem(1).getCount(), "shift-click moves nothing into a cell");

        setCard(0, hotbar);
        for (ClickType kind : List.of(ClickType.QUICK_MOVE, ClickType.SWAP, ClickType.THROW, ClickType.CLONE)) {
            host.minecraft.gameMode.handleInventoryMouseClick(menu.containerId, 0, 0, kind, host.minecraft.player);
            assertEquals(Items.REDSTONE, cardOf(menu, 0), kind + " leaves the card");
        }
        assertTrue(menu.getCarried().isEmpty());
        assertEquals(5, host.serverPlayer.getInventory().getItem(1).getCount());

        click(0, 0);
        assertTrue(cardOf(menu, 0) == Items.AIR && menu.getCarried().isEmpty(), "an empty hand clears the card");
    }

    @Test
    void fuelSlotTakesOnlyFuelAndShiftClickMovesIt() {
        open(AeroCompact.ENGINE.get());
        EngineBlockEntity engine = (EngineBlockEntity) host.server.getBlockEntity(BLOCK);
        host.serverPlayer.getInventory().setItem(2, new ItemStack(Items.COAL, 3));
        int redstone = 3 + ROWS;
        click(redstone, 0);
        click(EngineMenu.FUEL_SLOT, 0);
        assertTrue(engine.getFuelStack().isEmpty(), "redstone does not burn");
        click(redstone, 0);

        host.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        click(redstone, 0);
        assertTrue(engine.getFuelStack().isEmpty());
        click(redstone + 1, 0);
        assertEquals(new ItemStack(Items.COAL, 3).toString(), engine.getFuelStack().toString());
        click(EngineMenu.FUEL_SLOT, 0);
        assertTrue(engine.getFuelStack().isEmpty());
        // The stub keyboard is a static set shared by every test, so shift must be let go or later
        // clicks would still be shift-clicks.
        host.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Index 8 is the last hotbar slot, where the coal must land.
        assertEquals(Items.COAL, host.serverPlayer.getInventory().getItem(8).getItem(), "back to the hotbar's far end");
    }

    /**
     * The toggle and confirm buttons are hit 4 pixels inside their JoystickMenu corner positions.
     * Turning recentre on while nobody is flying snaps roll 0.5 back to 0 but keeps throttle 3.
     * The button then draws green at guiLeft+8, guiTop+95. A second click turns recentre off.
     */
    @Test
    void recentreButtonTogglesOnTheServerAndConfirmCloses() {
        AbstractContainerScreen<?> screen = open(AeroCompact.JOYSTICK.get());
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(BLOCK);
        joystick.applyState(new JoystickState(0.5f, 0, 3, false, false, false));
        int left = screen.getGuiLeft(), top = screen.getGuiTop();

        host.clickScreen(left + JoystickMenu.TOGGLE_X + 4, top + JoystickMenu.TOGGLE_Y + 4, 0);
        host.tick();
        assertTrue(joystick.recentersOnRelease());
        assertEquals(new JoystickState(0, 0, 3, false, false, false), joystick.getState(), "switched on with nobody flying");
        assertTrue(host.renderScreen(0, 0).contains("button centered at " + (left + 8) + "," + (top + 95) + " green"));

        host.clickScreen(left + JoystickMenu.TOGGLE_X + 4, top + JoystickMenu.TOGGLE_Y + 4, 0);
        host.tick();
        assertFalse(joystick.recentersOnRelease());

        // Checked with no tick in between: after the confirm click, both the client screen and the
        // server menu must already be gone.
        host.clickScreen(left + JoystickMenu.CONFIRM_X + 4, top + JoystickMenu.CONFIRM_Y + 4, 0);
        assertNull(host.minecraft.screen);
        assertNull(host.serverPlayer.containerMenu);
    }

    /**
     * Breaking the block closes the menu on both sides after one tick. After reopening, moving the
     * player to z 20, far from the block at z 2, closes the client screen.
     */
    @Test
    void menuClosesWhenItsBlockIsGoneOrThePlayerWalksAway() {
        open(AeroCompact.STEERING_COLUMN.get());
        host.breakBlock(BLOCK);
        host.tick();
        assertNull(host.minecraft.screen);
        assertNull(host.serverPlayer.containerMenu);

        open(AeroCompact.STEERING_COLUMN.get());
        host.moveTo(0.5, 0, 20);
        host.tick();
        assertNull(host.minecraft.screen);
    }
}
