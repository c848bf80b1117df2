/*
 * Builds the four Ponder storyboards that AeroPonderPlugin registers. Every scene runs in the same
 * order: it sets the title, configures and shows a 5x5 base plate, drops in the block at CENTRE,
 * then plays text and control overlays before calling markAsFinished. Each overlay is followed by
 * an idle a little longer than the overlay's own duration, so one message ends before the next
 * begins. Key frames on most texts let the viewer skip between steps. The methods share only the
 * CENTRE constant.
 */
package net.l12.aerocompact.client.ponder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The Ponder storyboards for the AeroCompact blocks. Each scene shows the
 * block at the centre of a 5x5 base plate and explains it with text overlays.
 */
public class AeroPonderScenes {

	/** The centre of the base plate every scene places itself on. */
	private static final BlockPos CENTRE = new BlockPos(2, 1, 2);

	/**
	 * The joystick: taking the controls, the inputs, its signals and
	 * assigning frequencies.
	 */
	public static void joystick(SceneBuilder scene, SceneBuildingUtil util) {
		scene.title("joystick", "Flying with the Joystick");
		// The plate starts at x=0, z=0 and spans 5 blocks, so CENTRE (2,1,2) sits one block above
		// its middle.
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();
		// Idle times are in ticks; this short pause lets the plate appear before the block does.
		scene.idle(10);

		Selection stick = util.select().position(CENTRE);
		// Direction.DOWN is the direction the block moves along as it fades in onto the plate.
		scene.world().showSection(stick, Direction.DOWN);
		scene.idle(20);

		// The text lasts 80 ticks and the idle after it lasts 90, leaving a 10-tick gap before the
		// next overlay.
		scene.overlay().showText(80)
			.text("The Joystick is a whole cockpit in one block: eight controls, each on its own frequency.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(90);

		// The control hint lasts 40 ticks, but only 20 pass before the next text, so the click
		// icon and its explanation show together.
		scene.overlay().showControls(util.vector().topOf(CENTRE), Pointing.DOWN, 40)
			.rightClick();
		scene.idle(20);
		scene.overlay().showText(80)
			.text("Right click to take the controls. Your view locks, and the mouse flies the stick instead.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(90);

		// No key frame here: the key list continues the previous step instead of starting a new
		// one.
		scene.overlay().showText(80)
			.colored(PonderPalette.BLUE)
			.text("Scroll for the throttle, Space or left click for the button, Q and E for the triggers.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE));
		scene.idle(90);

		scene.overlay().showText(90)
			.colored(PonderPalette.GREEN)
			.text("The stick sends four separate signals - forward, back, left and right - each 1 to 15 across its own travel.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		// whileSneaking adds the sneak modifier to the right-click icon, matching the text that
		// follows.
		scene.overlay().showControls(util.vector().topOf(CENTRE), Pointing.DOWN, 40)
			.rightClick().whileSneaking();
		scene.idle(20);
		scene.overlay().showText(90)
			.text("Sneak and right click to assign a Redstone Link frequency to each control.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		// Without this call the scene is not treated as complete.
		scene.markAsFinished();
	}

	/**
	 * The steering column: the wheel, its pedals and the signals they send.
	 */
	public static void steeringColumn(SceneBuilder scene, SceneBuildingUtil util) {
		scene.title("steering_column", "Driving with the Steering Column");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();
		scene.idle(10);

		Selection column = util.select().position(CENTRE);
		scene.world().showSection(column, Direction.DOWN);
		scene.idle(20);

		scene.overlay().showText(80)
			.text("The Steering Column drives ground vehicles: a wheel and three pedals in one block.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(90);

		// The pattern matches the joystick scene: a 40-tick right-click hint, then the text 20
		// ticks later.
		scene.overlay().showControls(util.vector().topOf(CENTRE), Pointing.DOWN, 40)
			.rightClick();
		scene.idle(20);
		scene.overlay().showText(80)
			.text("Right click to take the wheel. The mouse steers, or A and D if you prefer - there is a setting for it.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(90);

		scene.overlay().showText(80)
			.colored(PonderPalette.BLUE)
			.text("W, S and C work the three pedals.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE));
		scene.idle(90);

		// Green marks the output-signal step, as it does in the joystick scene.
		scene.overlay().showText(90)
			.colored(PonderPalette.GREEN)
			.text("Five signals come out: left and right lock at 1 to 15, and one on or off channel per pedal.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		scene.markAsFinished();
	}

	/**
	 * The engine: fuel, manual and linked throttle, and propeller spool.
	 */
	public static void engine(SceneBuilder scene, SceneBuildingUtil util) {
		scene.title("small_airplane_engine", "The Small Airplane Engine");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();
		scene.idle(10);

		Selection engine = util.select().position(CENTRE);
		scene.world().showSection(engine, Direction.DOWN);
		scene.idle(20);

		scene.overlay().showText(80)
			.text("The Small Airplane Engine burns fuel and turns a propeller, pushing whatever it is built into.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(90);

		// Sneak-right-click (fuel) is shown before plain right-click (throttle), in the same order
		// as the texts.
		scene.overlay().showControls(util.vector().topOf(CENTRE), Pointing.DOWN, 40)
			.rightClick().whileSneaking();
		scene.idle(20);
		scene.overlay().showText(90)
			.text("Sneak and right click to load fuel. Anything that burns in a furnace will do.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		scene.overlay().showControls(util.vector().topOf(CENTRE), Pointing.DOWN, 40)
			.rightClick();
		scene.idle(20);
		scene.overlay().showText(90)
			.colored(PonderPalette.BLUE)
			.text("Right click and move the mouse up and down to work the throttle by hand.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		scene.overlay().showText(90)
			.colored(PonderPalette.GREEN)
			.text("Give it a Redstone Link frequency instead and the throttle follows the signal, hands free.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		// This closing remark uses red and carries no key frame, so it belongs to the
		// linked-throttle step.
		scene.overlay().showText(80)
			.colored(PonderPalette.RED)
			.text("The propeller has mass. It takes a moment to wind up, and longer to wind down.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE));
		scene.idle(90);

		scene.markAsFinished();
	}

	/**
	 * The invisible control surface: a flap glued on top, the two Redstone
	 * Link channels that turn it, and where the sweep is set.
	 */
	public static void controlSurface(SceneBuilder scene, SceneBuildingUtil util) {
		scene.title("invisible_control_surface", "The Invisible Control Surface");
		scene.configureBasePlate(0, 0, 5);
		scene.showBasePlate();
		scene.idle(10);

		Selection surface = util.select().position(CENTRE);
		// The flap is the three blocks from x=1 to x=3 at y=2 and z=2, the row directly on top of
		// CENTRE.
		Selection flap = util.select().fromTo(1, 2, 2, 3, 2, 2);
		scene.world().showSection(surface, Direction.DOWN);
		scene.idle(15);
		// The flap is revealed 15 ticks after the surface, so it reads as something placed onto
		// the block.
		scene.world().showSection(flap, Direction.DOWN);
		scene.idle(20);

		scene.overlay().showText(90)
			.text("The Invisible Control Surface is a bearing you cannot see. It only appears while you are holding one.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		// The outline lasts 80 ticks, the same as the text beside it, and is keyed "flap".
		scene.overlay().showOutline(PonderPalette.GREEN, "flap", flap, 80);
		scene.overlay().showText(80)
			.text("Glue a flap to it - up to four blocks - and right click to pick the structure up.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(new BlockPos(2, 2, 2)))
			.attachKeyFrame();
		scene.idle(90);

		scene.overlay().showText(90)
			.colored(PonderPalette.BLUE)
			.text("Two Redstone Link channels turn it: one each way. The signal sets how far, as a fraction of the sweep.")
			.placeNearTarget()
			.pointAt(util.vector().topOf(CENTRE))
			.attachKeyFrame();
		scene.idle(100);

		// The pointer targets the north face, one of the side faces where the sweep value box can
		// appear.
		scene.overlay().showText(90)
			.colored(PonderPalette.GREEN)
			.text("The sweep itself is set on the block, on the small grey box on any side of it.")
			.placeNearTarget()
			.pointAt(util.vector().blockSurface(CENTRE, Direction.NORTH))
			.attachKeyFrame();
		scene.idle(100);

		scene.markAsFinished();
	}
}
