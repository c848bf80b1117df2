/*
 * Checks a control surface through a Host that runs a server and a client world. The tests cover
 * picking up a row of planks above the surface as a contraption and steering its angle from a
 * joystick's link channels. They also cover the refusal messages and putting the row back
 * unrotated. Each test starts a new world with the surface at (0, 0, 4) facing up and keeps its
 * server block entity in surface.
 */
package net.l12.aerocompact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;

import java.util.List;

import net.l12.aerocompact.content.ControlSurfaceBlock;
import net.l12.aerocompact.content.ControlSurfaceBlockEntity;
import net.l12.aerocompact.content.JoystickBlockEntity;
import net.l12.aerocompact.content.JoystickChannel;
import net.l12.aerocompact.content.JoystickState;
import net.l12.aerocompact.content.SurfaceChannel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Turning what stands on an invisible control surface. */
class ControlSurfaceTest {
    /**
     * The stick sits three blocks north of the surface, on the same x and y.
     */
    private static final BlockPos SURFACE = new BlockPos(0, 0, 4);
    private static final BlockPos STICK = new BlockPos(0, 0, 1);

    private final Host host = Host.start();
    private ControlSurfaceBlockEntity surface;

    @BeforeEach
    void placeSurface() {
        host.newWorld();
        // Placed on the ground, so it faces up.
        host.place(AeroCompact.CONTROL_SURFACE.get(), SURFACE, Direction.UP);
        surface = (ControlSurfaceBlockEntity) host.server.getBlockEntity(SURFACE);
    }

    private void placeFlap(Block block, int length) {
        // The flap is a row along +x that starts right above the surface: a length of 2 fills (0,
        // 1, 4) and (1, 1, 4).
        for (int i = 0; i < length; i++) host.place(block, SURFACE.above().offset(i, 0, 0));
    }

    private List<ControlledContraptionEntity> contraptions() {
        // Only controlled contraptions among the server's entities, in the order the server lists
        // them.
        return host.server.getEntities().stream().filter(ControlledContraptionEntity.class::isInstance)
                .map(ControlledContraptionEntity.class::cast).toList();
    }

    private String refusal() {
        // A right click on the surface followed by the text the server player sees on the action
        // bar.
        host.rightClick(SURFACE);
        return host.serverPlayer.getActionBarMessage().getString();
    }

    @Test
    void pilotsStickTurnsTheFlap() {
        assertEquals(Direction.UP, host.server.getBlockState(SURFACE).getValue(ControlSurfaceBlock.FACING));
        placeFlap(Blocks.OAK_PLANKS, 2);
        host.place(AeroCompact.JOYSTICK.get(), STICK);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(STICK);
        // Both sides use a redstone item in the true slot, so the stick's right channel reaches
        // the surface's clockwise channel.
        joystick.setFrequency(JoystickChannel.STICK_RIGHT, true, new ItemStack(Items.REDSTONE));
        surface.setFrequency(SurfaceChannel.CLOCKWISE, true, new ItemStack(Items.REDSTONE));

        host.rightClick(SURFACE);
        assertTrue(surface.isRunning());
        // Picking up removes the flap's blocks from the world.
        assertTrue(host.server.getBlockState(SURFACE.above()).isAir(), "the flap was picked up");
        ControlledContraptionEntity flap = contraptions().get(0);
        // A surface facing up turns its flap about the vertical axis.
        assertEquals(Direction.Axis.Y, flap.getRotationAxis());

        host.rightClick(STICK);
        host.tick();
        host.moveMouse(200, 0);
        host.tick(4);
        // Four ticks after the mouse moves, the angle lies strictly between 0 and 45; after 40
        // more ticks it has reached 45.
        float early = flap.getAngle(1);
        assertTrue(early > 0 && early < 45, "easing towards the target, at " + early);
        host.tick(40);
        assertEquals(45, flap.getAngle(1), 1e-4);
    }

    @Test
    void refusesNothingTooBigAndUnmovable() {
        // With nothing above the surface, the click is refused with the nothing message.
        assertEquals(Component.translatable("message.aerocompact.surface.nothing").getString(), refusal());

        placeFlap(Blocks.OAK_PLANKS, 5);
        // A five-plank row is refused as too big, and the planks stay where they are.
        assertEquals(Component.translatable("message.aerocompact.surface.too_big").getString(), refusal());
        assertFalse(host.server.getBlockState(SURFACE.above()).isAir(), "a flap too big is left standing");

        // Obsidian replaces the fifth plank, so the row is four planks plus one block that cannot
        // be moved; the click now fails and leaves no contraption.
        host.place(Blocks.OBSIDIAN, SURFACE.above().offset(4, 0, 0));
        assertEquals(Component.translatable("message.aerocompact.surface.failed").getString(), refusal());
        assertTrue(contraptions().isEmpty());
    }

    @Test
    void secondClickAndBreakingPutTheFlapBackUnrotated() {
        placeFlap(Blocks.OAK_PLANKS, 3);
        host.rightClick(SURFACE);
        // The second click puts the flap back, down to its far plank at offset 2.
        host.rightClick(SURFACE);
        assertFalse(surface.isRunning());
        assertEquals(Blocks.OAK_PLANKS, host.server.getBlockState(SURFACE.above().offset(2, 0, 0)).getBlock());

        host.rightClick(SURFACE);
        // The flap is turned 30 degrees before the surface is broken, yet every plank returns to
        // its first position.
        surface.setAngle(30);
        host.breakBlock(SURFACE);
        for (int i = 0; i < 3; i++)
            assertEquals(Blocks.OAK_PLANKS, host.server.getBlockState(SURFACE.above().offset(i, 0, 0)).getBlock());
        assertTrue(contraptions().stream().allMatch(ControlledContraptionEntity::isRemoved));
        assertNull(host.server.getBlockEntity(SURFACE));
    }

    @Test
    void targetIsTheSweepTimesTheSignalDifference() {
        host.place(AeroCompact.JOYSTICK.get(), STICK);
        JoystickBlockEntity joystick = (JoystickBlockEntity) host.server.getBlockEntity(STICK);
        // Throttle rides the redstone frequency to clockwise, and the button rides the stick
        // frequency to counter-clockwise.
        joystick.setFrequency(JoystickChannel.THROTTLE, true, new ItemStack(Items.REDSTONE));
        joystick.setFrequency(JoystickChannel.BUTTON, true, new ItemStack(Items.STICK));
        surface.setFrequency(SurfaceChannel.CLOCKWISE, true, new ItemStack(Items.REDSTONE));
        surface.setFrequency(SurfaceChannel.COUNTER_CLOCKWISE, true, new ItemStack(Items.STICK));
        // Throttle 5 and a pressed button give a clockwise signal of 5 and a counter-clockwise
        // signal of 15.
        joystick.applyState(new JoystickState(0, 0, 5, false, false, true));

        host.setScrollValue(SURFACE, 90);
        host.tick(40);
        ControlSurfaceBlockEntity seen = (ControlSurfaceBlockEntity) host.client.getBlockEntity(SURFACE);
        // Range 90 times (5 - 15) / 15 gives -60; the test reads the client's copy, so the target
        // reaches the client and eases there.
        assertEquals(-60, seen.getInterpolatedAngle(1), 1e-4, "90 x (5 - 15) / 15, eased on the client");

        host.setScrollValue(SURFACE, 400);
        // A range of 400 is clamped to MAX_RANGE.
        assertEquals(ControlSurfaceBlockEntity.MAX_RANGE, surface.getRange());
    }
}
