/*
 * Models one player in a two-against-two ball game: per-type stats, a state machine for walking,
 * holding, jumping, shooting, passing, stealing and dashing, and the sprites drawn for each state.
 * Each tick the owner calls update with the held keys; update turns input or built-in decisions
 * into moves and actions, advances timed actions by watching frameIndex, runs updatePhysics for
 * altitude and then tries to catch a loose ball. The owner must also call advanceFrame, because
 * shot, jump, pass and steal sequences only progress when frameIndex reaches set values. All
 * actors work on one Ball, whose charge, pin and shot flags they read and write, and they change
 * each other's active, showsIcon, claimed and linked flags directly. setNeighbours has to run
 * before the first update.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State codes used by setState and by the draw and update switches: 2 stands, 3 walks, 4 moves or
 * stands while holding, 5 is the airborne jump from jumpShot, 6 is the throw started by shoot, 7
 * starts the jump handled by updateDunk, 8 is its flight, 9 holds the ball at the target point, 10
 * passes, 11 is a steal attempt and 14 is the dash; 12 plays the empty noFrames sequence.
 */
public final class Actor {

	/**
	 * Teammate: passes are aimed at it, and catches and the icon handover change its flags.
	 */
	private Actor partner;
	/**
	 * Ball this actor moves, launches and catches; its specialCharge, pinned, shotPending and
	 * ready fields carry state between actors.
	 */
	private Ball ball;
	/**
	 * Rivals are the bodies that block movement, the victims of steals and the actors thinkAttack
	 * follows.
	 */
	private Actor rivalOne;
	private Actor rivalTwo;
	private Random random;
	/**
	 * Frame sequences indexed by frameIndex; advanceFrame wraps frameIndex at the matching array's
	 * length, so repeated entries hold one frame for several ticks.
	 */
	private final int walkFrames[];
	private final int attackFrames[];
	private final int jumpFrames[];
	private final int hitFrames[];
	private final int deadFrames[];
	private final int swingFrames[];
	private final int castFrames[];
	private final int guardFrames[];
	private final int noFrames[];
	private final int sideFrames[];
	/**
	 * Starts at the stat row value; jump, shoot and tire lower it, never below 20.
	 */
	public byte health;
	public int stride;
	public byte defense;
	public byte agility;
	public byte accuracy;
	public byte strength;
	public byte stamina;
	public byte range;
	public byte cost;
	/**
	 * Health at the last stat decay; tire lowers every stat by one each time health falls more
	 * than 10 below it.
	 */
	private byte lastHealth;
	/**
	 * Side of the court: target points, zones and sidestep turns all switch on it.
	 */
	boolean onRightSide;
	/**
	 * Set when this actor catches or steals and ball.attach(this) runs; cleared when it passes,
	 * shoots, releases the ball in state 9, or loses it to a teammate's catch or a rival's steal.
	 */
	public boolean active;
	/**
	 * Marks the key-controlled actor: update reads keys only while it is set, and both
	 * computer-control branches skip it.
	 */
	public boolean showsIcon;
	/**
	 * Pixels walked since the last health loss in tire.
	 */
	private int distanceWalked;
	/**
	 * Set on the partner by a successful throwPass; while set the actor skips computer control.
	 * Cleared by a catch or by reset.
	 */
	private boolean claimed;
	/**
	 * 1 after moveLeft and 0 after moveRight; drawing picks rotation and offsets from it, and any
	 * other value draws no head layer.
	 */
	public byte direction;
	private byte state;
	/**
	 * Index into the current state's frame sequence; every accepted setState puts it back to 0.
	 */
	private int frameIndex = 0;
	/**
	 * Countdown for the dash in state 14.
	 */
	private int stateTimer = 0;
	/**
	 * Result of the steal roll in attemptSteal, read by updateSteal when frame 4 comes.
	 */
	private boolean hit;
	public byte type;
	/**
	 * Stat rows picked by type in setType.
	 */
	private final byte infantryStats[];
	private final byte archerStats[];
	private final byte cavalryStats[];
	private final byte mageStats[];
	private final byte lancerStats[];
	private final byte scoutStats[];
	private final byte thiefStats[];
	private final byte berserkerStats[];
	private int x;
	private int y;
	/**
	 * Height above the ground; drawing raises the sprite by it while the shadow stays at y.
	 */
	private int altitude;
	private int bodyWidth;
	private int bodyHeight;
	/**
	 * Ascent target for updatePhysics; nonzero means still rising, zero means falling back.
	 */
	private int peakAltitude;
	/**
	 * Horizontal distance left in the flight slide; slideDx is taken off each tick until it
	 * reaches or passes zero.
	 */
	private int slideX;
	private int slideDx = 0;
	private int slideY;
	private int slideDy = 0;
	/**
	 * Set by jumpShot and cleared on landing, so a second jumpShot cannot start in mid-air.
	 */
	public boolean attacking;
	/**
	 * Set by jump, which refuses to run again while it is set; reset clears it.
	 */
	public boolean jumping;
	/**
	 * One-shot flag from specialDunk that raises the next flight's peak.
	 */
	private boolean boosted;
	private boolean sureShot;
	/**
	 * Linked actors walk to targetX, targetY through moveToward instead of taking keys or computer
	 * control; catchBall clears it on all four.
	 */
	public boolean linked;
	/**
	 * Set when the last move ended overlapping a rival; chaseTarget, holdPosition and
	 * approachTarget read them to sidestep.
	 */
	private boolean blockedUp;
	private boolean blockedDown;
	private boolean blockedRight;
	private boolean blockedLeft;
	/**
	 * Sidestep counters for chaseTarget and holdPosition, one per blocked direction; the matching
	 * Reverse flag picks which way each counts.
	 */
	private byte wiggleX = 30;
	private byte wiggleY = 30;
	private byte wiggleRight = 30;
	private byte wiggleLeft = 30;
	private boolean wiggleXReverse;
	private boolean wiggleYReverse;
	private boolean wiggleRightReverse;
	private boolean wiggleLeftReverse;
	/**
	 * Makes thinkAttack first walk back to x 200 or 48; the second catch while linked sets it on
	 * both rivals.
	 */
	public boolean retreating;
	/**
	 * Set when this actor handed the icon to its partner with nobody holding; while set, the
	 * partner's guard press clears it instead of handing the icon straight back.
	 */
	public boolean handedIcon;
	/**
	 * Ticks since the computer holder's last action; thinkIdle counts it down from 100.
	 */
	private int aiCooldown = 100;
	/**
	 * Tick counter for the icon bob; it wraps after 101.
	 */
	int animTick;
	/**
	 * Destination for moveToward while linked, set through setTarget.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Facing taken on arrival in moveToward.
	 */
	public byte homeDirection;
	/**
	 * Set by moveToward on arrival; once all four actors have it, the holder may pass.
	 */
	public boolean arrived;
	/**
	 * Current wander destination; wander draws a new random one each time chaseTarget reaches it.
	 */
	int wanderX = 128;
	int wanderY = 120;
	/**
	 * Modes of thinkAttack; each mode's block clears the other two flags, so at most one acts per
	 * tick.
	 */
	boolean pursuing;
	boolean pushing;
	boolean fleeing;
	/**
	 * Chooses which rival thinkAttack follows.
	 */
	private byte role;

	public Actor(byte t, boolean right, byte dir, int xPos, int yPos,
		int zPos, byte act, boolean withArrow, Ball b, byte r)  {
		super();
		// Each actor has its own Random for steal, shot, pass and decision rolls.
		random = new Random();
		walkFrames = (new int[] {0, 0, 1, 1, 2, 2, 1, 1});
		attackFrames = (new int[] {3, 4, 5, 4});
		jumpFrames = (new int[] {6, 7, 8, 8, 8});
		hitFrames = (new int[] {13, 13, 14});
		deadFrames = (new int[] {14, 14, 14});
		swingFrames = (new int[] {8, 8, 8});
		castFrames = (new int[] {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8});
		guardFrames = (new int[] {10, 10, 11, 11, 12, 12, 12, 12});
		noFrames = new int[0];
		sideFrames = (new int[] {0, 1});
		frameIndex = 0;
		// Example: archer accuracy 8 starts its shot chance at 20 + (8 - 4) * 10 = 60 before
		// height and distance; cavalry accuracy 11 starts at 90.
		infantryStats = (new byte[] {90, 10, 10, 7, 6, 10, 7, 9, 1, 10});
		archerStats = (new byte[] {100, 12, 8, 6, 8, 8, 8, 7, 2, 10});
		cavalryStats = (new byte[] {70, 8, 7, 10, 11, 9, 6, 7, 3, 10});
		mageStats = (new byte[] {80, 10, 6, 7, 9, 7, 8, 8, 0, 10});
		lancerStats = (new byte[] {80, 12, 7, 8, 8, 8, 7, 7, 0, 10});
		scoutStats = (new byte[] {70, 11, 8, 7, 9, 9, 7, 7, 0, 10});
		thiefStats = (new byte[] {60, 10, 9, 7, 9, 9, 7, 7, 0, 10});
		berserkerStats = (new byte[] {60, 12, 11, 12, 10, 11, 7, 7, 0, 10});
		slideDx = 0;
		slideDy = 0;
		wiggleX = 30;
		wiggleY = 30;
		wiggleRight = 30;
		wiggleLeft = 30;
		aiCooldown = 100;
		wanderX = 128;
		wanderY = 120;
		// setType must run before the icon test below because it sets type; setPlacement then
		// fixes position, facing and starting state.
		setType(t, right);
		setPlacement(act, dir, xPos, yPos, zPos);
		ball = b;
		role = r;
		// Types 0 to 2 take the arrow flag; other types start without the icon.
		if(type == 0 || type == 1 || type == 2) {
			showsIcon = withArrow;
			return;
		} else {
			showsIcon = false;
			return;
		}
	}

	/**
	 * Unlike the other constructor, ball and role are not assigned here.
	 */
	public Actor(byte t, boolean right, byte dir, int xPos, int yPos, int zPos, byte act, boolean withArrow) 
	{
		super();
		random = new Random();
		walkFrames = (new int[] { 0, 0, 1, 1, 2, 2, 1, 1 });
		attackFrames = (new int[] { 3, 4, 5, 4 });
		jumpFrames = (new int[] { 6, 7, 8, 8, 8 });
		hitFrames = (new int[] { 13, 13, 14 });
		deadFrames = (new int[] { 14, 14, 14 });
		swingFrames = (new int[] { 8, 8, 8 });
		castFrames = (new int[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
				8 });
		guardFrames = (new int[] { 10, 10, 11, 11, 12, 12, 12, 12 });
		noFrames = new int[0];
		sideFrames = (new int[] { 0, 1 });
		frameIndex = 0;
		infantryStats = (new byte[] { 90, 10, 10, 7, 6, 10, 7, 9, 1, 10 });
		archerStats = (new byte[] { 100, 12, 8, 6, 8, 8, 8, 7, 2, 10 });
		cavalryStats = (new byte[] { 70, 8, 7, 10, 11, 9, 6, 7, 3, 10 });
		mageStats = (new byte[] { 80, 10, 6, 7, 9, 7, 8, 8, 0, 10 });
		lancerStats = (new byte[] { 80, 12, 7, 8, 8, 8, 7, 7, 0, 10 });
		scoutStats = (new byte[] { 70, 11, 8, 7, 9, 9, 7, 7, 0, 10 });
		thiefStats = (new byte[] { 60, 10, 9, 7, 9, 9, 7, 7, 0, 10 });
		berserkerStats = (new byte[] { 60, 12, 11, 12, 10, 11, 7, 7, 0, 10 });
		slideDx = 0;
		slideDy = 0;
		wiggleX = 30;
		wiggleY = 30;
		wiggleRight = 30;
		wiggleLeft = 30;
		aiCooldown = 100;
		wanderX = 128;
		wanderY = 120;
		setType(t, right);
		setPlacement(act, dir, xPos, yPos, zPos);
		if (type == 0 || type == 1 || type == 2)
			showsIcon = withArrow;
		else
			showsIcon = false;
	}

	/**
	 * Stat rows hold health, stride, defense, agility, accuracy, strength, stamina, range, an
	 * unread slot, then cost. An unknown type gets zeros for every stat and keeps the previous
	 * body size.
	 */
	public final void setType(byte t, boolean right) {
		// onRightSide is stored here as well, so reset can reload the stats without losing the
		// side.
		type = t;
		onRightSide = right;
		byte base[];
		// Types 0 to 2 share a 33 by 21 body; types 3 to 7 get the sizes draw also passes to
		// drawAnimated.
		switch (type) {
		case 0: // '\0'
			base = infantryStats;
			bodyWidth = 33;
			bodyHeight = 21;
			break;
		case 1: // '\001'
			base = archerStats;
			bodyWidth = 33;
			bodyHeight = 21;
			break;
		case 2: // '\002'
			base = cavalryStats;
			bodyWidth = 33;
			bodyHeight = 21;
			break;
		case 3: // '\003'
			base = mageStats;
			bodyWidth = 31;
			bodyHeight = 31;
			break;
		case 4: // '\004'
			base = lancerStats;
			bodyWidth = 31;
			bodyHeight = 28;
			break;
		case 5: // '\005'
			base = scoutStats;
			bodyWidth = 26;
			bodyHeight = 27;
			break;
		case 6: // '\006'
			base = thiefStats;
			bodyWidth = 30;
			bodyHeight = 25;
			break;
		case 7: // '\007'
			base = berserkerStats;
			bodyWidth = 30;
			bodyHeight = 34;
			break;
		default:
			System.out.println("Init_Ability ERROR");
			base = new byte[10];
			break;
		}
		health = base[0];
		stride = base[1];
		defense = base[2];
		agility = base[3];
		accuracy = base[4];
		strength = base[5];
		stamina = base[6];
		range = base[7];
		cost = base[9];
		// Resetting lastHealth restarts the decay count in tire from the fresh health.
		lastHealth = health;
	}

	/**
	 * Writes state directly, skipping setState's airborne check and leaving frameIndex unchanged.
	 */
	private void setPlacement(byte act, byte dir, int xPos, int yPos, int zPos) {
		state = act;
		x = xPos;
		y = yPos;
		altitude = zPos;
		direction = dir;
	}

	/**
	 * update reads partner and both rivals, so these must be set before it runs.
	 */
	public final void setNeighbours(Actor mate, Actor first, Actor second) {
		partner = mate;
		rivalOne = first;
		rivalTwo = second;
	}

	final void setX(int xPos) {
		x = xPos;
	}

	final int getX() {
		return x;
	}

	final int getY() {
		return y;
	}

	final int getAltitude() {
		return altitude;
	}

	public final void draw(Graphics g, Sprites units, int xOff, int yOff) {
		// Types 0 to 2 are drawn as a body plus a separate head image with the sizes given here;
		// types 3 to 7 use one sheet. An unknown type draws only the icon.
		if (type == 0)
			drawFrame(g, units, units.headImage1, xOff, yOff, 12, 15);
		else
		if (type == 1)
			drawFrame(g, units, units.headImage2, xOff, yOff, 10, 16);
		else
		if (type == 2)
			drawFrame(g, units, units.headImage3, xOff, yOff, 11, 16);
		else
		if (type == 3)
			drawAnimated(g, units, xOff, yOff, 31, 31);
		else
		if (type == 4)
			drawAnimated(g, units, xOff, yOff, 31, 28);
		else
		if (type == 5)
			drawAnimated(g, units, xOff, yOff, 26, 27);
		else
		if (type == 6)
			drawAnimated(g, units, xOff, yOff, 30, 25);
		else
		if (type == 7)
			drawAnimated(g, units, xOff, yOff, 30, 34);
		if (showsIcon) {
			int yFinal;
			// animTick runs from 0 to 101 and then resets; every third value lifts the arrow one
			// pixel, so it bobs between 33 and 32 pixels above the actor.
			if (animTick++ > 100)
				animTick = 0;
			// Subtracting altitude lifts the arrow along with a jumping actor. Anchor 3 is HCENTER
			// | VCENTER in MIDP Graphics, so the arrow is centred on the point.
			yFinal = (y - yOff) - altitude;
			if (animTick % 3 == 0)
				g.drawImage(units.arrowImage, x - xOff, yFinal - 33, 3);
			else
				g.drawImage(units.arrowImage, x - xOff, yFinal - 32, 3);
		}
	}

	/**
	 * Draws at offset zero and only in state 3, since drawSprite has no other case; it takes plain
	 * Image sheets rather than Sprites.
	 */
	public final void drawPreview(Graphics g, Image units, Image img, Image img2, Image img3) {
		if (type == 0)
			drawSprite(g, units, img, 0, 0, 12, 15);
		else
		if (type == 1)
			drawSprite(g, units, img2, 0, 0, 10, 16);
		else
		if (type == 2)
			drawSprite(g, units, img3, 0, 0, 11, 16);
	}

	private void drawFrame(Graphics g, Sprites units, Image hand, int xOff, int yOff, int bulkWidth,
		int bulkHeight) {
		// Layers go shadow, head, then body, so the body covers the head where they overlap; the
		// dash overlay of state 14 is drawn last.
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int yFinal = (y - yOff) - altitude;
		int xFinal = x - xOff;
		int rot = 0;
		int shadowXFinal = 0;
		// Direction 1 uses rotationTable[0] and shifts the shadow 2 right; direction 0 uses
		// rotationTable[1] and shifts it 2 left; any other value keeps rot 0 and the shadow at
		// screen x 0.
		if (direction == 1) {
			rot = GameCanvas.rotationTable[0];
			shadowXFinal = xFinal + 2;
		} else
		if (direction == 0) {
			rot = GameCanvas.rotationTable[1];
			shadowXFinal = xFinal - 2;
		}
		// The shadow uses y without altitude, so it stays on the ground during jumps.
		GameCanvas.drawFrame(0, shadowXFinal, y, 7, 3, units.ballShadowImage, dg, g, 0);
		// Each case gives the head layer the same frame number as the body, so the head offsets in
		// drawAttackEffect follow the body pose. States 2 and 5 show fixed frames 1 and 6 instead
		// of a sequence.
		switch (state)
		{
		default:
			break;

		case 12: // '\f'
			drawAttackEffect(units, g, hand, xFinal, yFinal, noFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(noFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 4: // '\004'
			drawAttackEffect(units, g, hand, xFinal, yFinal, attackFrames[frameIndex], rot, 
					bulkWidth, bulkHeight);
			GameCanvas.drawFrame(attackFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 5: // '\005'
			drawAttackEffect(units, g, hand, xFinal, yFinal, 6, rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(6, xFinal, yFinal, bodyWidth, bodyHeight, units.personImage1, dg, g,
				rot);
			break;

		case 6: // '\006'
			drawAttackEffect(units, g, hand, xFinal, yFinal, jumpFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(jumpFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight, units.personImage1,
				dg, g, rot);
			break;

		case 7: // '\007'
			drawAttackEffect(units, g, hand, xFinal, yFinal, hitFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(hitFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight, units.personImage1,
				dg, g, rot);
			break;

		case 8: // '\b'
			drawAttackEffect(units, g, hand, xFinal, yFinal, deadFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(deadFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 9: // '\t'
			drawAttackEffect(units, g, hand, xFinal, yFinal, swingFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(swingFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 10: // '\n'
			drawAttackEffect(units, g, hand, xFinal, yFinal, castFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(castFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 11: // '\013'
			drawAttackEffect(units, g, hand, xFinal, yFinal, guardFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(guardFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 2: // '\002'
			drawAttackEffect(units, g, hand, xFinal, yFinal, 1, rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(1, xFinal, yFinal, bodyWidth, bodyHeight, units.personImage1, dg, g,
				rot);
			break;

		case 3: // '\003'
			drawAttackEffect(units, g, hand, xFinal, yFinal, walkFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(walkFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units.personImage1, dg, g, rot);
			break;

		case 14: // '\016'
			int xWobble;
			drawAttackEffect(units, g, hand, xFinal, yFinal, 2, rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(2, xFinal, yFinal, bodyWidth, bodyHeight, units.personImage1, dg, g,
				rot);
			// The dash overlay sits 15 pixels to the right when direction is 1 and to the left
			// otherwise, alternating between two frames of floatImage.
			if(direction == 1)
				xWobble = xFinal + 15;
			else
				xWobble = xFinal - 15;
			GameCanvas.drawFrame(sideFrames[frameIndex], xWobble, yFinal, 23, 3, units.floatImage,
				dg, g, rot);
			break;
		}
	}

	private void drawSprite(Graphics g, Image units, Image img, int xOff, int yOff, int bulkWidth,
		int bulkHeight) {
		// Unlike drawFrame, there is no shadow and no altitude lift here.
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int xFinal = x - xOff;
		int yFinal = y - yOff;
		int rot = 0;
		if (direction == 1)
			rot = GameCanvas.rotationTable[0];
		else
		if (direction == 0)
			rot = GameCanvas.rotationTable[1];
		switch (state)
		{
		default:
			break;

		case 3: // '\003'
			drawEffect(g, img, xFinal, yFinal, walkFrames[frameIndex], rot, bulkWidth, bulkHeight);
			GameCanvas.drawFrame(walkFrames[frameIndex], xFinal, yFinal, bodyWidth, bodyHeight,
				units, dg, g, rot);
			break;
		}
	}

	private void drawEffect(Graphics g, Image img, int xFinal, int yFinal, int i, int rot,
		int bulkWidth, int bulkHeight) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		// Over the walk frames 0 to 2 the head rises one pixel on frame 1; the two directions
		// mirror the x offsets, -2/-3 against +3/+4.
		if (direction == 1) {
			switch (i)
			{
			case 0: // '\0'
				GameCanvas.drawFrame(0, xFinal - 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 1: // '\001'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 2: // '\002'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;
			}
			return;
		}
		switch (i)
		{
		case 0: // '\0'
			GameCanvas.drawFrame(0, xFinal + 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g, rot);
			break;

		case 1: // '\001'
			GameCanvas.drawFrame(0, xFinal + 4, yFinal - 13, bulkWidth, bulkHeight, img, dg, g, rot);
			break;

		case 2: // '\002'
			GameCanvas.drawFrame(0, xFinal + 4, yFinal - 12, bulkWidth, bulkHeight, img, dg, g, rot);
			break;
		}
	}

	private void drawAttackEffect(Sprites units, Graphics g, Image img, int xFinal, int yFinal,
		int i, int rot, int bulkWidth, int bulkHeight) {
		// Maps each body frame to a head offset; the two directions mirror each other, frames 7
		// and 14 add a hand overlay, and frames 11, 12, 15 and 16 use head frames 1 or 2. Any
		// other direction value draws no head.
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		if (direction == 1) {
			switch (i)
			{
			case 0: // '\0'
				GameCanvas.drawFrame(0, xFinal - 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 1: // '\001'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 2: // '\002'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 3: // '\003'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 4: // '\004'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 5: // '\005'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 6: // '\006'
				GameCanvas.drawFrame(0, xFinal + 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 7: // '\007'
				GameCanvas.drawFrame(0, xFinal + 1, yFinal - 11, bulkWidth, bulkHeight, img, dg, g,
					rot);
				GameCanvas.drawFrame(0, xFinal + 6, yFinal - 13, 8, 14, units.handImage1, dg, g,
					rot);
				break;

			case 8: // '\b'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 9, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 9: // '\t'
				GameCanvas.drawFrame(0, xFinal - 3, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 10: // '\n'
				GameCanvas.drawFrame(0, xFinal + 1, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 11: // '\013'
				GameCanvas.drawFrame(1, xFinal - 3, yFinal - 10, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 12: // '\f'
				GameCanvas.drawFrame(2, xFinal + 9, yFinal - 11, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 13: // '\r'
				GameCanvas.drawFrame(0, xFinal + 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 14: // '\016'
				GameCanvas.drawFrame(0, xFinal + 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				GameCanvas.drawFrame(0, xFinal + 6, yFinal - 13, 8, 14, units.handImage2, dg, g,
					rot);
				break;

			case 15: // '\017'
				GameCanvas.drawFrame(1, xFinal - 2, yFinal - 7, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 16: // '\020'
				// neRot takes the opposite table entry to rot, so on frame 16 the head faces the
				// other way from the body.
				int neRot = 0;
				if (direction == 1)
					neRot = GameCanvas.rotationTable[1];
				else
				if (direction == 0)
					neRot = GameCanvas.rotationTable[0];
				GameCanvas.drawFrame(2, xFinal - 1, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					neRot);
				GameCanvas.drawFrame(0, xFinal + 1, yFinal - 5, 12, 15, units.eyeImage, dg, g, 0);
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 5, 12, 15, units.eyeImage, dg, g, 0);
				break;
			}
			return;
		}
		if (direction == 0) {
			switch (i)
			{
			case 0: // '\0'
				GameCanvas.drawFrame(0, xFinal + 3, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 1: // '\001'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 2: // '\002'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 3: // '\003'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 4: // '\004'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 5: // '\005'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 6: // '\006'
				GameCanvas.drawFrame(0, xFinal - 1, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 7: // '\007'
				GameCanvas.drawFrame(0, xFinal, yFinal - 11, bulkWidth, bulkHeight, img, dg, g,
					rot);
				GameCanvas.drawFrame(0, xFinal - 5, yFinal - 13, 8, 14, units.handImage1, dg, g,
					rot);
				break;

			case 8: // '\b'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 9, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 9: // '\t'
				GameCanvas.drawFrame(0, xFinal + 4, yFinal - 13, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 10: // '\n'
				GameCanvas.drawFrame(0, xFinal, yFinal - 12, bulkWidth, bulkHeight, img, dg, g, rot);
				break;

			case 11: // '\013'
				GameCanvas.drawFrame(1, xFinal + 4, yFinal - 10, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 12: // '\f'
				GameCanvas.drawFrame(2, xFinal - 8, yFinal - 11, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 13: // '\r'
				GameCanvas.drawFrame(0, xFinal - 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 14: // '\016'
				GameCanvas.drawFrame(0, xFinal - 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					rot);
				GameCanvas.drawFrame(0, xFinal - 5, yFinal - 13, 8, 14, units.handImage2, dg, g,
					rot);
				break;

			case 15: // '\017'
				GameCanvas.drawFrame(1, xFinal + 3, yFinal - 7, bulkWidth, bulkHeight, img, dg, g,
					rot);
				break;

			case 16: // '\020'
				int neRot = 0;
				if (direction == 1)
					neRot = GameCanvas.rotationTable[1];
				else
				if (direction == 0)
					neRot = GameCanvas.rotationTable[0];
				GameCanvas.drawFrame(2, xFinal + 2, yFinal - 12, bulkWidth, bulkHeight, img, dg, g,
					neRot);
				GameCanvas.drawFrame(0, xFinal + 2, yFinal - 17, 2, 3, units.eyeImage, dg, g, 8192);
				GameCanvas.drawFrame(0, xFinal + 5, yFinal - 17, 2, 3, units.eyeImage, dg, g, 8192);
				break;
			}
			return;
		} else {
			return;
		}
	}

	private void drawAnimated(Graphics g, Sprites units, int xOff, int yOff, int wide, int tall) {
		// Same placement, rotation and shadow as drawFrame, but the whole figure is one frame of
		// units.personImage at the given size; there is no head layer and no dash overlay.
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int yFinal = (y - yOff) - altitude;
		int xFinal = x - xOff;
		int rot = 0;
		int shadowXFinal = 0;
		if (direction == 1) {
			rot = GameCanvas.rotationTable[0];
			shadowXFinal = xFinal + 2;
		} else
		if (direction == 0) {
			rot = GameCanvas.rotationTable[1];
			shadowXFinal = xFinal - 2;
		}
		GameCanvas.drawFrame(0, shadowXFinal, y, 7, 3, units.ballShadowImage, dg, g, 0);
		switch (state) {
		default:
			break;

		case 12: // '\f'
			GameCanvas.drawFrame(noFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 11: // '\013'
			GameCanvas.drawFrame(guardFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 9: // '\t'
			GameCanvas.drawFrame(swingFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 10: // '\n'
			GameCanvas.drawFrame(castFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 4: // '\004'
			GameCanvas.drawFrame(attackFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 5: // '\005'
			GameCanvas.drawFrame(6, xFinal, yFinal, wide, tall, units.personImage, dg, g, rot);
			break;

		case 8: // '\b'
			GameCanvas.drawFrame(deadFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 7: // '\007'
			GameCanvas.drawFrame(hitFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 6: // '\006'
			GameCanvas.drawFrame(jumpFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;

		case 2: // '\002'
			GameCanvas.drawFrame(1, xFinal, yFinal, wide, tall, units.personImage, dg, g, rot);
			break;

		case 3: // '\003'
			GameCanvas.drawFrame(walkFrames[frameIndex], xFinal, yFinal, wide, tall, units.personImage, dg,
				g, rot);
			break;
		}
	}

	public final void setState(byte s) {
		// While in state 5 or 7 and still above ground only 6 is accepted, so input and computer
		// control cannot cut a jump short except by shooting. Example: at altitude 18 in state 5,
		// setState(2) is ignored but shoot's setState(6) goes through. Any accepted call, even to
		// the current state, restarts frameIndex at 0.
		if (state == 5 || state == 7) {
			if (getAltitude() > 0 && s != 6) {
				return;
			} else {
				state = s;
				frameIndex = 0;
				return;
			}
		} else {
			state = s;
			frameIndex = 0;
			return;
		}
	}

	public final byte getState() {
		return state;
	}

	public final void advanceFrame() {
		// States 2 and 5 have no case, so frameIndex keeps growing there; their drawing uses fixed
		// frames and ignores it. The other states loop: hitFrames has three entries, so state 7
		// reaches frame 2 after two calls and the third call wraps it to 0. noFrames is empty, so
		// state 12 always returns to 0.
		frameIndex++;
		switch (state) {
		default:
			break;

		case 9: // '\t'
			if (frameIndex > swingFrames.length - 1)
				frameIndex = 0;
			break;

		case 10: // '\n'
			if (frameIndex > castFrames.length - 1)
				frameIndex = 0;
			break;

		case 11: // '\013'
			if (frameIndex > guardFrames.length - 1)
				frameIndex = 0;
			break;

		case 12: // '\f'
			if (frameIndex > noFrames.length - 1)
				frameIndex = 0;
			break;

		case 4: // '\004'
			if (frameIndex > attackFrames.length - 1)
				frameIndex = 0;
			break;

		case 7: // '\007'
			if (frameIndex > hitFrames.length - 1)
				frameIndex = 0;
			break;

		case 8: // '\b'
			if (frameIndex > deadFrames.length - 1)
				frameIndex = 0;
			break;

		case 6: // '\006'
			if (frameIndex > jumpFrames.length - 1)
				frameIndex = 0;
			break;

		case 3: // '\003'
			if (frameIndex > walkFrames.length - 1)
				frameIndex = 0;
			break;

		case 14: // '\016'
			if (frameIndex > sideFrames.length - 1)
				frameIndex = 0;
			break;
		}
	}

	/**
	 * The flags are the keys held this frame: attack is 5, spec 0, guard * and grab #.
	 */
	public final void update(boolean up, boolean left, boolean attack, boolean right, boolean down,
		boolean spec, boolean guard, boolean grab)  {
		// Keys are read only by the icon holder, and not while linked or while a sure shot is in
		// flight; every actor still runs the later steps.
		if (showsIcon && !linked && !sureShot)
		{
			// Keys act only from standing, walking or holding; other states keep running their
			// timed action.
			if (state == 2 || state == 3 || state == 4) 
			{
				// Only the first pressed key in this order acts each tick: up, left, right, down,
				// attack, special, guard, grab.
				if (up)
					moveUp();
				else if (left)
					moveLeft();
				else if (right)
					moveRight();
				else if (down)
					moveDown();
				else if (attack)
				{
					// Attack by a holder inside the fixed rectangle at x 240 (right side) or 15
					// (left side), y 150 starts jump and so the updateDunk sequence; anywhere
					// else, or without the ball, it is a jumpShot.
					if (onRightSide)
						if (active && Ball.overlapsRect(x, y, 10, 3, 240, 150, 20, 16))
						{
							jump();
							// Clearing the parameter means the shoot check below never sees
							// this press. The same applies at the other clear points.
							attack = false;
						} 
						else 
						{
							jumpShot();
							attack = false;
						}
					else if (active && Ball.overlapsRect(x, y, 10, 3, 15, 150, 20, 16))
					{
						jump();
						attack = false;
					} 
					else 
					{
						jumpShot();
						attack = false;
					}
				} 
				else if (spec) 
				{
					useSpecial();
					spec = false;
				} 
				else if (guard) 
				{
					// Guard while holding passes. When nobody holds and the partner's handedIcon
					// is clear, this actor sets its own flag and passes the icon. Otherwise a set
					// handedIcon on the partner is cleared.
					if (active) 
					{
						passBall(0);
					} 
					else if (!active && !partner.active && !partner.handedIcon) 
					{
						handedIcon = true;
						showsIcon = false;
						partner.showsIcon = true;
					} else if (partner.handedIcon) {
						partner.handedIcon = false;
					}
					guard = false;
				} 
				else if (grab) 
				{
					// Grab is not cleared, so it also keeps the idle fallback below from running
					// this tick.
					trySteal();
				}
				// With no key pressed, a walking actor drops back to 2; holding state 4 and the
				// action states are excluded, so a holder stays in 4 and actions end through their
				// own updates.
				if (!up && !left && !attack && !right && !down && !spec && !guard
					&& !grab && state != 5 && state != 7 && state != 10 && state != 14
					&& state != 11 && state != 4)
					setState((byte) 2);
			}
			// Throwing from the air needs attack held while holding in state 5 with attacking
			// clear.
			if (attack && state == 5 && active && !attacking)
				shoot();
			// specialCharge stops at 200, the exact value useSpecial requires.
			ball.specialCharge++;
			if (ball.specialCharge > 200)
				ball.specialCharge = 200;
		}
		// A linked actor on the ground walks toward the point set by setTarget.
		if (linked && altitude == 0)
			moveToward(targetX, targetY);
		// The holder advances shot and jump sequences; a non-holder only finishes a pass, which is
		// why passBall clears active before the pass frames run.
		if (active)
		{
			updateShot();
			updateDunk();
		} else {
			endPass();
		}
		// Steal and dash progress run for every actor, holding or not.
		updateSteal();
		updateDash();
		// For types 0 to 2 the icon follows the ball: the holder shows it and the partner loses
		// it.
		if ((type == 2 || type == 0 || type == 1) && active && !showsIcon) {
			showsIcon = true;
			partner.showsIcon = false;
		}
		// Computer control applies only to actors that show no icon and are neither linked nor
		// claimed. Holders run thinkIdle; the others wander, chase the ball or follow a rival.
		if (!active && !claimed && !showsIcon && !linked)
		{
			// A computer actor without the ball wanders when its partner holds, chases the ball
			// from the ground when nobody holds and it is not pinned, and follows a rival through
			// thinkAttack when a rival holds.
			if (partner.active || (!rivalOne.active && !rivalTwo.active))
			{
				if (partner.active)
					wander();
				else if (!rivalOne.active && !rivalTwo.active && !active && !partner.active
					&& getAltitude() == 0 && !ball.pinned)
					chaseTarget(ball.getBallX(), ball.getBallY());
			} else {
				thinkAttack();
			}
		} else
		if (active && !claimed && !showsIcon && !linked)
			thinkIdle();
		// Altitude changes after all moves, so a jump started this tick rises in the same tick.
		updatePhysics();
		// Catching is tried only when standing or walking on the ground while ball is not active.
		// With the ball pinned, only the claimed actor whose side matches facingLeft may catch.
		if ((state == 2 || state == 3) && getAltitude() == 0 && !ball.active)
			if (ball.pinned) {
				if (onRightSide == ball.facingLeft && claimed)
					tryCatch();
			} else
			{
				tryCatch();
			}
	}

	private void moveUp() {
		// The blocked flags are cleared first so they describe only this move; the chase helpers
		// read them right after.
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		// In states other than 3 and 4 no step is taken, but the clamp and push-out below still
		// run.
		if (state == 3)
		{
			// Step length comes from the stride stat: walking moves stride / 2, holding (state 4)
			// one less. Attack 10 gives steps of 5 and 4.
			y -= stride / 2;
			tire(stride / 2);
		} else if (state == 4) 
		{
			y -= stride / 2 - 1;
			tire(stride / 2 - 1);
		}
		// Top edge: any y below 111 snaps to 111.
		if (y - 3 < 108)
			y = 111;
		if (collidesWithRivals())
			blockedUp = true;
		else
			blockedUp = false;
		// Pushes back one pixel at a time until clear of both rivals. Skipped while linked,
		// airborne or in state 7.
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithRivals())
				y++;
	}

	private void moveDown() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (state == 3) {
			y += stride / 2;
			tire(stride / 2);
		} else
		if (state == 4) {
			y += stride / 2 - 1;
			tire(stride / 2 - 1);
		}
		if (y > 192)
			y = 192;
		if (collidesWithRivals())
			blockedDown = true;
		else
			blockedDown = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithRivals())
				y--;
	}

	private void moveLeft() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		// Sideways moves also turn the actor; vertical moves keep its facing.
		if (direction != 1)
			direction = 1;
		if (state == 3) {
			x -= stride / 2;
			tire(stride / 2);
		} else
		if (state == 4) {
			x -= stride / 2 - 1;
			tire(stride / 2 - 1);
		}
		// x never stays below 5 after a move left.
		if (x - 5 < 0)
			x = 5;
		if (collidesWithRivals())
			blockedLeft = true;
		else
			blockedLeft = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithRivals())
				x++;
	}

	public final void moveRight() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (direction != 0)
			direction = 0;
		if (state == 3) {
			x += stride / 2;
			tire(stride / 2);
		} else if (state == 4) {
			x += stride / 2 - 1;
			tire(stride / 2 - 1);
		}
		// Anything past 250 snaps back to 250.
		if (x + 5 > 255)
			x = 250;
		if (collidesWithRivals())
			blockedRight = true;
		else
			blockedRight = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithRivals())
				x--;
	}

	/**
	 * Uses a 10 by 3 box for this actor against each rival's 15 by 14 box.
	 */
	private boolean collidesWithRivals() {
		if (Ball.overlapsBox(x, y, 10, 3, rivalOne.getX(), rivalOne.getY(), 15, 14))
			return true;
		if (Ball.overlapsBox(x, y, 10, 3, rivalTwo.getX(), rivalTwo.getY(), 15, 14))
			return true;
		return false;
	}

	/**
	 * A 20 by 8 box for both actors, used only by tryBlock.
	 */
	private boolean collidesWith(Actor thief) {
		if (Ball.overlapsRect(x, y, 20, 8, thief.getX(), thief.getY(), 20, 8))
			return true;
		else
			return false;
	}

	private void tryBlock(Actor thief)
	{
		// Runs right after this actor launches. A rival in jumpShot's state 5 that overlaps, is
		// higher, and stands toward the shot's target (greater x on the right side, smaller on the
		// left) sends the ball off with rebound and clears shotPending.
		if (thief.getState() == 5)
			if (onRightSide)
			{
				if (thief.getX() > getX() && collidesWith(thief)
					&& getAltitude() < thief.getAltitude())
				{
					ball.rebound();
					ball.shotPending = false;
				}
			} else
			if (thief.getX() < getX() && collidesWith(thief)
				&& getAltitude() < thief.getAltitude())
			{
				ball.rebound();
				ball.shotPending = false;
			}
	}

	public final void jumpShot() {
		// Ignored while already in state 5 or mid-jump, so repeated presses do not restart the
		// arc.
		if (state == 5 || attacking)
			return;
		attacking = true;
		if (onRightSide)
		{
			// Turning to face the target side also shifts the ball 8 pixels; on the left side the
			// ball is then placed 8 pixels left of the actor whatever the facing was.
			if (direction != 0) {
				direction = 0;
				ball.setBallX(ball.getBallX() + 8);
			}
		} else {
			if (direction != 1) {
				direction = 1;
				ball.setBallX(ball.getBallX() - 8);
			}
			ball.setBallX(getX() - 8);
		}
		// A non-holder jumps to 40, the state 5 jump tryBlock tests against. Altitude at the end
		// of each tick runs 9, 18, 27, 36, 34, 28, 22, 16, 10, 4, then 0, because the tick that
		// caps at 40 also falls 6.
		if (active)
		{
			// peakAltitude is the top of the jump. updatePhysics climbs 9 per tick toward it and then
			// drops 6 per tick. With 30 the altitude runs 9, 18, 27, 30, then 24, 18, 12, 6, 0,
			// where the actor lands.
			peakAltitude = 30;
			// A holder outside the four rectangles near its side's target gets ball.bonusReady
			// set; inside any of them it is cleared.
			if (!onRightSide) {
				if (Ball.overlapsRect(x, y, 10, 3, 28, 163, 59, 8)
					|| Ball.overlapsRect(x, y, 10, 3, 59, 155, 77, 9)
					|| Ball.overlapsRect(x, y, 10, 3, 43, 146, 83, 25)
					|| Ball.overlapsRect(x, y, 10, 3, 33, 121, 66, 7))
					ball.bonusReady = false;
				else
					ball.bonusReady = true;
			} else
			if (Ball.overlapsRect(x, y, 10, 3, 277, 163, 59, 8)
				|| Ball.overlapsRect(x, y, 10, 3, 219, 155, 77, 9)
				|| Ball.overlapsRect(x, y, 10, 3, 215, 146, 83, 25)
				|| Ball.overlapsRect(x, y, 10, 3, 224, 121, 66, 7))
				ball.bonusReady = false;
			else
				ball.bonusReady = true;
		} else
			peakAltitude = 40;
		// State 5 is set after the peak, so the next updatePhysics starts the climb.
		setState((byte) 5);
	}

	private void jump() {
		// Refused in state 7 and whenever jumping is still set.
		if (state == 7 || jumping)
			return;
		jumping = true;
		// Costs 5 health, floored at 20: infantry at 90 drops to 85.
		health -= 5;
		if (health < 20)
			health = 20;
		setState((byte) 7);
		// On the right side the ball moves 8 pixels left when the actor turns to face direction 0,
		// or 18 when it already faces that way; the left side mirrors this.
		if (onRightSide) {
			if (direction != 0) {
				direction = 0;
				ball.setBallX(ball.getBallX() - 8);
			} else {
				ball.setBallX(ball.getBallX() - 18);
			}
		} else
		if (direction != 1) {
			direction = 1;
			ball.setBallX(ball.getBallX() + 8);
		} else {
			ball.setBallX(ball.getBallX() + 18);
		}
	}

	private void specialDunk()  {
		// boosted is set even when no jump follows. startDunkFlight consumes it for an ascent of 80
		// instead of 65.
		boosted = true;
		// Only a holder inside the 72 by 48 area at x 212 or 42, y 166 starts the jump and spends
		// the charge; elsewhere the charge is kept.
		if (onRightSide) {
			if (active && Ball.overlapsRect(x, y, 10, 3, 212, 166, 72, 48)) {
				jump();
				ball.specialCharge = 0;
			}
		} else
		if (active && Ball.overlapsRect(x, y, 10, 3, 42, 166, 72, 48)) {
			jump();
			ball.specialCharge = 0;
		}
	}

	private void specialDash() {
		if (active) {
			setState((byte) 14);
			// updateDash moves 6 pixels per tick while this timer counts down. Starting from 10 it
			// ends on the 11th tick, about 66 pixels.
			stateTimer = 10;
			ball.specialCharge = 0;
		}
	}

	private void specialSureShot() {
		if (active) {
			// sureShot makes the next rollShot succeed and suspends input in update. It also has
			// updatePhysics shoot once the actor is above altitude 25.
			sureShot = true;
			jumpShot();
			ball.specialCharge = 0;
		}
	}

	private void useSpecial() {
		// Specials fire only at specialCharge exactly 200. update counts up one per controlled tick
		// from 0, so this is reached 200 ticks after each use or reset.
		if (ball.specialCharge == 200)
			if (type == 0)
				specialDunk();
			else
			if (type == 1)
				specialDash();
			else
			if (type == 2)
				specialSureShot();
	}

	private void passBall(int mode) {
		// A pass already running in state 10 blocks another.
		if (state == 10) {
			return;
		} else {
			setState((byte) 10);
			// pinned is set before throwPass because a failed roll there clears it again.
			ball.pinned = true;
			// throwPass reads the partner's position before the ball is detached; clearing active
			// last lets endPass close state 10 on later ticks.
			throwPass(mode);
			ball.detach();
			active = false;
			return;
		}
	}

	/**
	 * Stealing needs this actor and the partner free, standing or walking, and a rival in state
	 * 4. rivalOne is tried first.
	 */
	private void trySteal() {
		if (!active
			&& !partner.active
			&& (getState() == 3 || getState() == 2)
			&& (rivalOne.getState() == 4 || rivalTwo.getState() == 4)) {
			// The inner test picks the first rival that holds the ball and is in state 4 or 2.
			if (rivalOne.active
				&& (rivalOne.getState() == 4 || rivalOne.getState() == 2))
				attemptSteal(rivalOne);
			else
			if (rivalTwo.active
				&& (rivalTwo.getState() == 4 || rivalTwo.getState() == 2))
				attemptSteal(rivalTwo);
		}
	}

	private void attemptSteal(Actor b)  {
		// The rival must be inside a 26 by 17 box; outside it nothing happens and the state is
		// unchanged.
		if (Ball.overlapsBox(x, y, 10, 3, b.getX(), b.getY(), 26, 17)) {
			if (x > b.getX())
				direction = 1;
			else
				direction = 0;
			setState((byte) 11);
			int success = 0;
			// Chance is 20 plus 10 per point of strength over the victim's defense: infantry
			// (strength 10) against a thief (defense 9) gets 30, against infantry (defense 10)
			// only 20.
			if (strength - b.defense > 0)
				success = 20 + (strength - b.defense) * 10;
			else
				success = 20;
			// abs of nextInt % 100 lies between 0 and 99.
			int chance = Math.abs(random.nextInt() % 100);
			// The roll counts only against a victim in state 4; one standing in 2 always keeps the
			// ball, though the steal motion still plays.
			if (b.getState() == 4) {
				if (chance < success)
					hit = true;
				else
					hit = false;
			} else {
				hit = false;
			}
		}
	}

	private void prepareMove() {
		// Only a standing actor switches, to 4 when holding and 3 otherwise; other states stay,
		// which is why moves take no step during jumps.
		if (state == 2 && active)
			setState((byte) 4);
		else
		if (state == 2)
			setState((byte) 3);
	}

	/**
	 * Each step adds its length here. After more than 100 pixels, one health point is lost. At
	 * stride 10 a walking step is 5, so 21 steps cost one point.
	 */
	private void tire(int amount) {
		distanceWalked += amount;
		if (distanceWalked > 100) {
			distanceWalked = 0;
			health--;
			// When health first falls under 50 from above 50, lastHealth snaps to it, so the decay
			// count starts again from there.
			if (health < 50 && lastHealth > 50)
				lastHealth = health;
			// Example: lastHealth 90 and health 79 differ by 11, so every stat, cost included,
			// drops by one and lastHealth becomes 79.
			if (lastHealth - health > 10) {
				lastHealth = health;
				stride--;
				defense--;
				agility--;
				accuracy--;
				strength--;
				stamina--;
				range--;
				cost--;
			}
			// Health never goes below 20 from this path, from jump or from shoot.
			if (health < 20)
				health = 20;
		}
	}

	private void updatePhysics() {
		// A sure shot throws by itself once above 25, without the key.
		if (getState() == 5 && getAltitude() > 25 && sureShot)
			shoot();
		if (peakAltitude > 0) {
			// Rises 9 per tick; when a step passes the peak, altitude is capped, peakAltitude
			// cleared, and the fall below starts in the same tick.
			altitude += 9;
			if (altitude > peakAltitude) {
				altitude = peakAltitude;
				peakAltitude = 0;
			}
		}
		if (altitude > 0 && peakAltitude == 0) {
			altitude -= 6;
			// Landing clears attacking so jumpShot can run again and returns to 4 or 2; setState
			// accepts this because altitude is now 0.
			if (altitude < 1) {
				altitude = 0;
				if (attacking)
					attacking = false;
				if (active)
					setState((byte) 4);
				else
					setState((byte) 2);
			}
		}
	}

	private void updateSlideX()  {
		// Moves by slideDx and counts slideX toward zero; once it reaches or passes zero, or the
		// step is 0, x snaps to 230 or 25, the point startDunkFlight aimed at. Example: slideX 50
		// with step 5 takes 10 ticks.
		if (slideX > 0) {
			x += slideDx;
			slideX -= slideDx;
			if (slideX <= 0 || slideDx == 0) {
				slideX = 0;
				if (onRightSide)
					x = 230;
				else
					x = 25;
			}
		} else
		if (slideX < 0)
		{
			x += slideDx;
			slideX -= slideDx;
			if (slideX >= 0 || slideDx == 0) {
				slideX = 0;
				if (onRightSide)
					x = 230;
				else
					x = 25;
			}
		}
	}

	private void updateSlideY() {
		// Same counting for y; the end snaps y to 142.
		if (slideY > 0) {
			y += slideDy;
			slideY -= slideDy;
			if (slideY <= 0 || slideDy == 0) {
				slideY = 0;
				y = 142;
			}
		} else
		if (slideY < 0) {
			y += slideDy;
			slideY -= slideDy;
			if (slideY >= 0 || slideDy == 0) {
				slideY = 0;
				y = 142;
			}
		}
	}

	private void shoot() {
		// Starts the throw sequence that updateShot reads and costs 2 health, floored at 20.
		setState((byte) 6);
		health -= 2;
		if (health < 20)
			health = 20;
	}

	private void updateShot() {
		if (state == 6) {
			// At frame 1 the ball rises 11 and moves 9 pixels, rightward when direction is 1 and
			// leftward when it is 0.
			if (frameIndex == 1) {
				ball.setBallHeight(ball.getBallHeight() + 11);
				if (direction == 1)
					ball.setBallX(ball.getBallX() + 9);
				else
				if (direction == 0)
					ball.setBallX(ball.getBallX() - 9);
			}
			// Frame 2 launches the ball, gives it up and drops into state 5. Either rival in state
			// 5 above this actor can then cut it off through tryBlock.
			if (frameIndex == 2) {
				launchShot();
				ball.detach();
				active = false;
				setState((byte) 5);
				tryBlock(rivalOne);
				tryBlock(rivalTwo);
			}
		}
	}

	private void launchShot() {
		int targetX;
		if (onRightSide) {
			targetX = 242;
		} else {
			targetX = 16;
		}
		// Distances to the target point (242 or 16, 142) give both the per-tick steps, a tenth of
		// each distance, and the total travel.
		int wayX = targetX - ball.getBallX();
		int wayY = 142 - ball.getBallY();
		int speed = (wayX / 10);
		int velY = (wayY / 10);
		// Small steps grow to size 3: on the right side wayX 20 gives 2, raised to 3, and wayX -50
		// gives -5, which is below 3 and becomes -3. The left side mirrors this with its -3 test.
		if(onRightSide)
		{
			if(speed < 3) {
				if(wayX > 0)
					speed = 3;
				else if(wayX < 0)
					speed = -3;

			}
		} else {
			if(speed > -3) {
				if(wayX > 0)
					speed = 3;
				else if(wayX < 0)
					speed = -3;

			}
		}
		// For y any step under 3 becomes 3 or -3 by the sign of wayY, so wayY -60 (step -6) also
		// ends as -3.
		if(velY < 3) {
			if(wayY > 0)
				velY = 3;
			else
				velY = -3;
		}
		ball.setStepX(speed);
		ball.setStepY(velY);
		// A miss stretches the x travel by a fifth, 50 becoming 60, while the step stays; the roll
		// result goes to ball.shotPending and the arc height is 95.
		if (rollShot()) {
			ball.shotPending = true;
		} else {
			ball.shotPending = false;
			wayX += wayX / 5;
		}
		ball.setVelX(wayX);
		ball.setVelY(wayY);
		ball.setPeakHeight(95);
	}

	private boolean rollShot()  {
		if (sureShot) {
			sureShot = false;
			return true;
		} else {
			int chance = 0;
			// Base is 20 plus 10 per accuracy point over 4, plus 5 for each full 10 of altitude.
			chance = 20 + (accuracy - 4) * 10;
			int extra = (altitude / 10) * 5;
			chance += extra;
			if (isShielded())
				chance -= 5;
			// The distance penalty uses the larger axis: on the right half the x gap to 242, on
			// the left two thirds of the x gap to 12, otherwise the y gap to 142. Example:
			// accuracy 8 at altitude 30 on the right, x 200, y 142: 60 + 15 - 21 = 54.
			if (onRightSide) {
				if (Math.abs(x - 242) > Math.abs(y - 142))
					chance -= Math.abs(x - 242) / 2;
				else
					chance -= Math.abs(y - 142);
			} else if (Math.abs(x - 12) > Math.abs(y - 142))
				chance -= (Math.abs(x - 12) / 3) * 2;
			else
				chance -= Math.abs(y - 142);
			int res = Math.abs(random.nextInt() % 100);
			System.out.println(new StringBuffer().append(chance).append(" ") .append(res).toString());
			// res lies between 0 and 99, so a chance of 100 or more always scores and 0 or less
			// never does.
			if (res < chance)
				return true;
			else
				return false;
		}
	}

	private boolean rollPass(int t) {
		int success = 0;
		int chance = 0;
		// Base 60 for mode 0 (key and computer passes) and 100 for mode 1 (moveToward), plus 10
		// per agility point over 6. Infantry (agility 7) gets 70 in mode 0; mode 1 with agility 6
		// or more always succeeds.
		if (t == 0)
			success = 60;
		else
			success = 100;
		chance = success + (agility - 6) * 10;
		int res = Math.abs(random.nextInt() % 100);
		if (res < chance)
			return true;
		else
			return false;
	}

	private void updateDunk() {
		if (state == 7) {
			// Frame 2 of the jump sequence lifts off into state 8 with the flight set up by
			// startDunkFlight.
			if (frameIndex == 2) {
				setState((byte) 8);
				startDunkFlight();
				return;
			}
		} else
		if (state == 8) {
			// The slide runs only in state 8; state 9 follows once altitude falls under 55 after
			// the peak. With ascent 65 the altitude reads 9 up to 63, then 59 on the capping tick,
			// then 53, which triggers state 9.
			updateSlideX();
			updateSlideY();
			if (altitude < 55 && peakAltitude == 0)
				setState((byte) 9);
		} else
		if (state == 9) {
			// Every tick of state 9 pins the ball at the target point, height 50 with no velocity,
			// until frame 2 releases it and the actor drops to state 5.
			if (onRightSide)
				ball.setBallX(242);
			else
				ball.setBallX(12);
			ball.setBallY(142);
			ball.setBallHeight(50);
			ball.setSavedPeak(30);
			ball.setPeakHeight(0);
			ball.setVelX(0);
			ball.setVelY(0);
			if (frameIndex == 2) {
				ball.detach();
				active = false;
				setState((byte) 5);
			}
		}
	}

	private void endPass() {
		// The passer stays in state 10 until frame 6 of castFrames, then stands.
		if (state == 10 && frameIndex == 6)
			setState((byte) 2);
	}

	private void updateSteal() {
		if (state == 11) {
			// A failed roll plays the steal motion to frame 4 and returns to standing.
			if (!hit) {
				if (frameIndex == 4)
					setState((byte) 2);
				return;
			}
			// At frame 4 a hit is re-checked against a wider 32 by 21 box; the first rival still
			// holding in state 4 or 2 loses the ball to this actor, otherwise the attempt ends
			// standing.
			if (frameIndex == 4) {
				if (rivalOne.active
					&& (rivalOne.getState() == 4 || rivalOne.getState() == 2)
					&& Ball.overlapsBox(x, y, 10, 3, rivalOne.getX(),
					rivalOne.getY(), 32, 21)) {
					ball.detach();
					rivalOne.active = false;
					rivalOne.setState((byte) 2);
					ball.reset();
					active = true;
					ball.attach(this);
				} else
				if (rivalTwo.active
					&& (rivalTwo.getState() == 4 || rivalTwo.getState() == 2)
					&& Ball.overlapsBox(x, y, 10, 3, rivalTwo.getX(),
					rivalTwo.getY(), 32, 21)) {
					ball.detach();
					rivalTwo.active = false;
					rivalTwo.setState((byte) 2);
					ball.reset();
					active = true;
					ball.attach(this);
				} else
				{
					setState((byte) 2);
				}
			} else
			if (frameIndex == 5)
				pullBall();
			else
			if (frameIndex == 7) {
				// Frame 5 has already pulled the ball beside the actor; at frame 7 the hold resets
				// and the actor takes state 4 as holder.
				ball.resetHold();
				setState((byte) 4);
			}
		}
	}

	private void updateDash() {
		if (getState() != 14)
			return;
		// The timer counts down first; when it runs out the state becomes 4 but this tick's dash
		// step still happens.
		stateTimer--;
		if (stateTimer < 0) {
			stateTimer = 0;
			setState((byte) 4);
		}
		// Direction 0 dashes right and any other value left, with the same edge clamps as walking.
		if (direction == 0) {
			setX(getX() + 6);
			if (x + 5 > 255)
				x = 250;
		} else {
			setX(getX() - 6);
			if (x - 5 < 0)
				x = 5;
		}
	}

	private void startDunkFlight()  {
		int targetX;
		int targetY = 142;
		if (onRightSide) {
			targetX = 230;
		} else {
			targetX = 25;
		}
		// Steps are a tenth of the distance to (230 or 25, 142) with a size of at least 3, so the
		// slide takes about ten ticks: x 180 on the right gives wayX 50 and step 5.
		int wayX = targetX - getX();
		int wayY = targetY - getY();
		int stepX = wayX / 10;
		int stepY = wayY / 10;
		if(onRightSide) {
			if(stepX < 3)
			{
				if(wayX > 0)
					stepX = 3;
				else if(wayX < 0)
					stepX = -3;
			}
		} else {
			if(stepX > -3)
			{
				if(wayX > 0)
					stepX = 3;
				else if(wayX < 0)
					stepX = -3;	
			}
		}
		if(stepY < 3 && stepY > -3)
		{ 	
			if(wayY > 0)
				stepY = 3;
			else
				stepY = -3;
		}

		slideDx = stepX;
		slideDy = stepY;
		// shotPending is set here without any roll.
		ball.shotPending = true;
		int ascent = 0;
		if (boosted) {
			ascent = 80;
			boosted = false;
		} else {
			ascent = 65;
		}
		// peakAltitude sets the peak of the arc that follows.
		slideX = wayX;
		slideY = wayY;
		peakAltitude = ascent;
	}

	private void throwPass(int t)  {
		int targetX = partner.getX();
		int targetY = partner.getY();
		int xDist = targetX - getX();
		int yDist = targetY - getY();
		// The passer turns toward the partner first.
		if (xDist > 0)
			direction = 0;
		else
			direction = 1;
		// A good roll claims the partner and pins the ball to its spot; a bad one unpins it and
		// stretches the throw by half, so 80 pixels become 120.
		if (rollPass(t)) {
			partner.claimed = true;
			ball.setPin(targetX, targetY);
		} else {
			ball.pinned = false;
			xDist += xDist / 2;
			yDist += yDist / 2;
		}
		// These locals shadow the fields of the same name, which stay untouched. Steps are an
		// eighth of the travel: 80 gives 10 per tick, 120 gives 15; the arc height is 30.
		int slideX = xDist / 8;
		int slideY = yDist / 8;
		ball.setStepX(slideX);
		ball.setStepY(slideY);
		ball.setVelX(xDist);
		ball.setVelY(yDist);
		ball.setPeakHeight(30);
	}

	private void tryCatch() {
		// Example for body width 33 at x 100, y 140: ball x 88 to 90 or 96 to 111, ball y 126 to
		// 145, and ball height 0 to 19 above this actor's altitude.
		int ballX = ball.getBallX();
		int ballY = ball.getBallY();
		int ballHeight = ball.getBallHeight();
		// catch the ball when it is within reach of the body, both on the ground and in height
		if ((ballX - 4 + 3 <= x - bodyWidth / 2 + 5 && ballX + 4 - 3 >= x - bodyWidth / 2 + 5
				|| x - bodyWidth / 2 + 8 <= ballX - 4 && x + bodyWidth / 2 - 8 > ballX - 4)
			&& (ballY + 3 <= y && ballY + 3 >= y - 11 || ballY + 3 >= y && ballY - 10 + 5 <= y)
			&& ballHeight - altitude < 20 && ballHeight - altitude >= 0)
			catchBall(this);
	}

	private boolean isShielded() {
		return false;
	}

	private void catchBall(Actor a) {
		// Catching makes this actor the holder; for types 0 to 2 the icon moves to it and the
		// partner is forced out of holding and back to 2.
		active = true;
		ball.attach(this);
		ball.resetHold();
		setState((byte) 4);
		if (type == 0 || type == 2 || type == 1) {
			showsIcon = true;
			partner.showsIcon = false;
			partner.active = false;
			partner.setState((byte) 2);
		}
		// A claimed pass ends with the catch.
		if (claimed)
			claimed = false;
		// While linked, the first catch sets ball.ready. The second clears every link, unpauses
		// and sends both rivals back.
		if (linked && ball.ready) {
			linked = false;
			partner.linked = false;
			rivalOne.linked = false;
			rivalTwo.linked = false;
			BallGameCanvas.paused = false;
			rivalOne.retreating = true;
			rivalTwo.retreating = true;
			ball.ready = false;
		} else
		if (linked && !ball.ready)
			ball.ready = true;
	}

	private void pullBall() {
		// Places the ball 10 pixels right for direction 1 and 10 left otherwise, and 5 pixels up.
		if (direction == 1)
			ball.setBallX(getX() + 10);
		else
			ball.setBallX(getX() - 10);
		ball.setBallY(getY() - 5);
	}

	public final void reset(byte pos, int xPos, int yPos, int high, byte act,
		boolean arrow) {
		// Reloading the type restores the base stats after any decay from tire.
		setType(type, onRightSide);
		// setState zeroes frameIndex when it accepts; setPlacement then writes act directly, so
		// act applies even if an airborne state 5 or 7 made setState refuse.
		setState(act);
		setPlacement(act, pos, xPos, yPos, high);
		active = false;
		claimed = false;
		stateTimer = 0;
		hit = false;
		// Clears leftover jump and slide values; a nonzero high still falls 6 per tick, since
		// peakAltitude is 0.
		peakAltitude = 0;
		slideX = 0;
		slideDx = 0;
		slideY = 0;
		slideDy = 0;
		attacking = false;
		jumping = false;
		boosted = false;
		if (type == 0 || type == 1 || type == 2)
			showsIcon = arrow;
		else
			showsIcon = false;
		// The shared special charge restarts at 0 on each actor reset.
		ball.specialCharge = 0;
	}

	private void moveToward(int destX, int destY)  {
		// Arrival means within 4 pixels on both axes. Once all four actors have arrived, the
		// holder has a 1 in 7 chance per tick to pass with mode 1.
		if (Math.abs(x - destX) < 5 && Math.abs(y - destY) < 5) {
			if (getState() != 10)
				setState((byte) 2);
			direction = homeDirection;
			arrived = true;
			if (arrived && partner.arrived && rivalOne.arrived
				&& rivalTwo.arrived && active
				&& Math.abs(random.nextInt() % 7) == 1)
				passBall(1);
			return;
		}
		// One axis per tick, x first; an axis within 4 pixels counts as done, matching the arrival
		// test.
		if (x < destX && Math.abs(x - destX) > 4)
			moveRight();
		else
		if (x > destX && Math.abs(x - destX) > 4)
			moveLeft();
		else
		if (y < destY && Math.abs(y - destY) > 4)
			moveDown();
		else
		if (y > destY && Math.abs(y - destY) > 4)
		{
			moveUp();
			return;
		}
	}

	private boolean approachTarget(int destX, int destY, boolean right) {
		// Arrival within 5 pixels stands the actor still and, if it is on the other side from the
		// actor it follows, turns it: right-side actors to 0, left-side to 1.
		if (Math.abs(x - destX) < 6 && Math.abs(y - destY) < 6) {
			setState((byte) 2);
			if (right != onRightSide)
				if (onRightSide)
					direction = 0;
				else
					direction = 1;
			return true;
		}
		if (x < destX && Math.abs(x - destX) > 4)
			moveRight();
		else
		if (x > destX && Math.abs(x - destX) > 4)
			moveLeft();
		else
		if (y < destY && Math.abs(y - destY) > 4)
			moveDown();
		else
		if (y > destY && Math.abs(y - destY) > 4)
			moveUp();
		// If the step just taken ended against a rival, the blocked flags pick one sidestep: with
		// right set, up or down blocks move right, otherwise left; side blocks move down or up.
		if (right) {
			if (blockedUp)
				moveRight();
			else
			if (blockedDown)
				moveRight();
			else
			if (blockedLeft)
				moveDown();
			else
			if (blockedRight)
				moveUp();
		} else	
		if (blockedUp)
			moveLeft();
		else
		if (blockedDown)
			moveLeft();
		else
		if (blockedLeft)
			moveDown();
		else
		if (blockedRight)
			moveUp();
		return false;
	}

	private boolean chaseTarget(int destX, int destY)  {
		// Arrival is within 9 pixels on both axes.
		if (Math.abs(x - destX) < 10 && Math.abs(y - destY) < 10) {
			setState((byte) 2);
			return true;
		}
		if (x < destX && Math.abs(x - destX) > 4)
			moveRight();
		else
		if (x > destX && Math.abs(x - destX) > 4)
			moveLeft();
		else
		if (y < destY && Math.abs(y - destY) > 4)
			moveDown();
		else
		if (y > destY && Math.abs(y - destY) > 4)
			moveUp();
		// Each blocked direction sidesteps one way while its counter falls from 30 past 0, 31
		// ticks, then the other way while it climbs past 20, 22 ticks, and 22 ticks each way after
		// that. The counters are shared with holdPosition.
		if (blockedUp)
			if (!wiggleXReverse) {
				wiggleX--;
				if (wiggleX < 0)
					wiggleXReverse = true;
				moveRight();
			} else {
				wiggleX++;
				if (wiggleX > 20)
					wiggleXReverse = false;
				moveLeft();
			}
		if (blockedDown)
			if (!wiggleYReverse) {
				wiggleY--;
				if (wiggleY < 0)
					wiggleYReverse = true;
				moveLeft();
			} else {
				wiggleY++;
				if (wiggleY > 20)
					wiggleYReverse = false;
				moveRight();
			}
		if (blockedLeft)
			if (!wiggleLeftReverse) {
				wiggleLeft--;
				if (wiggleLeft < 0)
					wiggleLeftReverse = true;
				moveDown();
			} else {
				wiggleLeft++;
				if (wiggleLeft > 20)
					wiggleLeftReverse = false;
				moveUp();
			}
		if (blockedRight)
			if (!wiggleRightReverse) {
				wiggleRight--;
				if (wiggleRight < 0)
					wiggleRightReverse = true;
				moveUp();
			} else {
				wiggleRight++;
				if (wiggleRight > 20)
					wiggleRightReverse = false;
				moveDown();
			}
		return false;
	}

	private boolean holdPosition(int destX, int destY)  {
		// Arrival is within 19 pixels, and unlike the other helpers it sets no state, so a holder
		// stays in state 4, which thinkIdle tests next.
		if (Math.abs(x - destX) < 20 && Math.abs(y - destY) < 20) {
			return true;
		}
		if (x < destX && Math.abs(x - destX) > 4)
			moveRight();
		else
		if (x > destX && Math.abs(x - destX) > 4)
			moveLeft();
		else
		if (y < destY && Math.abs(y - destY) > 4)
			moveDown();
		else
		if (y > destY && Math.abs(y - destY) > 4)
			moveUp();
		if (blockedUp)
			if (!wiggleXReverse) {
				wiggleX--;
				if (wiggleX < 0)
					wiggleXReverse = true;
				moveRight();
			} else {
				wiggleX++;
				if (wiggleX > 20)
					wiggleXReverse = false;
				moveLeft();
			}
		if (blockedDown)
			if (!wiggleYReverse) {
				wiggleY--;
				if (wiggleY < 0)
					wiggleYReverse = true;
				moveLeft();
			} else {
				wiggleY++;
				if (wiggleY > 20)
					wiggleYReverse = false;
				moveRight();
			}
		if (blockedLeft)
			if (!wiggleLeftReverse) {
				wiggleLeft--;
				if (wiggleLeft < 0)
					wiggleLeftReverse = true;
				moveDown();
			} else {
				wiggleLeft++;
				if (wiggleLeft > 20)
					wiggleLeftReverse = false;
				moveUp();
			}
		if (blockedRight)
			if (!wiggleRightReverse) {
				wiggleRight--;
				if (wiggleRight < 0)
					wiggleRightReverse = true;
				moveUp();
			} else {
				wiggleRight++;
				if (wiggleRight > 20)
					wiggleRightReverse = false;
				moveDown();
			}
		return false;
	}

	public final void setTarget(int xPos, int yPos) {
		// Read by moveToward on every grounded tick while linked.
		targetX = xPos;
		targetY = yPos;
	}

	/**
	 * role 1 follows rivalOne; any other role follows rivalTwo.
	 */
	private void thinkAttack() {
		Actor ally;
		if (role == 1)
			ally = rivalOne;
		else
			ally = rivalTwo;
		if (ally.onRightSide) {
			// Retreating walks back to x 200 at the current y and clears once there.
			if (retreating) {
				if (approachTarget(200, getY(), ally.onRightSide))
					retreating = false;
			} else {
				// More than 30 pixels right of the rival starts a pursuit to 15 pixels on its
				// right.
				if (getX() - ally.getX() > 30)
					pursuing = true;
				else
				if (Math.abs(getY() - ally.getY()) > 8) {
					// Push chance grows with the rival's x: 20 at x 128, 44 at x 200, 0 at x 68.
					// Pushing lines up on the rival's y without changing x.
					int roll = 20 + (ally.getX() - 128) / 3;
					if (Math.abs(random.nextInt() % 100) < roll)
						pushing = true;
					if (getX() < ally.getX())
						pushing = false;
				}
				// More than 3 pixels left of the rival switches to fleeing back to 15 on its
				// right.
				if (getX() + 3 < ally.getX()) {
					pushing = false;
					pursuing = false;
					fleeing = true;
				}
				if (pursuing) {
					pushing = false;
					fleeing = false;
					if (approachTarget(ally.getX() + 15, ally.getY(),
						ally.onRightSide))
						pursuing = false;
				}
				if (pushing) {
					pursuing = false;
					fleeing = false;
					if (approachTarget(getX(), ally.getY(), ally.onRightSide))
						pushing = false;
				}
				if (fleeing) {
					pushing = false;
					pursuing = false;
					if (approachTarget(ally.getX() + 15, ally.getY(),
						ally.onRightSide))
						fleeing = false;
				}
			}
			// When the followed rival holds and is in state 5, the actor heads to 10 pixels right
			// of it and, once there, jumps on a 25 in 100 roll per tick; without the ball jumpShot
			// gives the 40 high jump tryBlock tests.
			if ((getState() == 2 || getState() == 3) && ally.active
				&& ally.getState() == 5)
				if (approachTarget(ally.getX() + 10, ally.getY(),
					ally.onRightSide)
					&& Math.abs(random.nextInt() % 100) < 25)
					jumpShot();
		} else {
			// Same logic mirrored for a left-side rival: retreat to x 48, a fixed 40 push chance
			// and offsets of -15 and -10.
			if (retreating) {
				if (approachTarget(48, getY(), ally.onRightSide))
					retreating = false;
			} else {
				if (getX() - ally.getX() < -30)
					pursuing = true;
				else
				if (Math.abs(getY() - ally.getY()) > 8) {
					if (Math.abs(random.nextInt() % 100) < 40)
						pushing = true;
					if (getX() > ally.getX())
						pushing = false;
				}
				if (getX() - 3 > ally.getX()) {
					pushing = false;
					pursuing = false;
					fleeing = true;
				}
				if (pursuing) {
					pushing = false;
					fleeing = false;
					if (approachTarget(ally.getX() - 15, ally.getY(),
						ally.onRightSide))
						pursuing = false;
				}
				if (pushing) {
					pursuing = false;
					fleeing = false;
					if (approachTarget(getX(), ally.getY(), ally.onRightSide))
						pushing = false;
				}
				if (fleeing) {
					pushing = false;
					pursuing = false;
					if (approachTarget(ally.getX() - 15, ally.getY(),
						ally.onRightSide))
						fleeing = false;
				}
			}
			if ((getState() == 2 || getState() == 3) && ally.active
				&& ally.getState() == 5)
				if (approachTarget(ally.getX() - 10, ally.getY(),
					ally.onRightSide)
					&& Math.abs(random.nextInt() % 100) < 25)
					jumpShot();
		}
		// Inside the 26 by 17 box of a holding rival, a standing or walking actor tries a steal on
		// a 15 in 100 roll per tick.
		if (Ball.overlapsBox(x, y, 10, 3, ally.getX(), ally.getY(), 26, 17))
			if (ally.active && (getState() == 2 || getState() == 3))
				if (Math.abs(random.nextInt() % 100) < 15)
					trySteal();
	}

	private void wander()  {
		if (onRightSide) {
			// New points: right side x 182 to 244 and y 113 to 162; left side x 0 to 63 and y 50
			// to 159.
			if (chaseTarget(wanderX, wanderY)) {
				wanderX = Math.abs(random.nextInt() % 63) + 182;
				wanderY = (Math.abs(random.nextInt() % 50) + 63) + 50;
			}
		} else
		if (chaseTarget(wanderX, wanderY)) {
			wanderX = Math.abs(random.nextInt() % 64);
			wanderY = Math.abs(random.nextInt() % 110) + 50;
		}
	}

	private void thinkIdle()  {
		// Every action resets aiCooldown to 100. The random shot then needs at least 11 quiet
		// ticks, the pass 21.
		aiCooldown--;
		// An airborne holder throws once above 25, as a sure shot does in updatePhysics.
		if (getState() == 5 && getAltitude() > 25)
			shoot();
		else if (holdPosition(14, 135) && getState() == 4) {
			if (Ball.overlapsRect(x, y, 10, 3, 15, 96, 20, 16)) {
				aiCooldown = 100;
				jump();
			} else {
				aiCooldown = 100;
				jumpShot();
			}
		} else if (Math.abs(random.nextInt() % 100) < 20 && getX() < 80
			&& (getX() > rivalOne.getX() || getX() > rivalTwo.getX())
			&& aiCooldown < 90 && getState() == 4) {
			// Also reached on a 20 in 100 roll when x is under 80, the actor is right of at least
			// one rival, and aiCooldown is under 90.
			if (Ball.overlapsRect(x, y, 10, 3, 15, 96, 20, 16)) {
				aiCooldown = 100;
				jump();
			} else {
				aiCooldown = 100;
				jumpShot();
			}
		} else if (aiCooldown < 80 && aiCooldown >= 60) {
			// Passes only when the partner is to the left and more than 15 pixels away on
			// either axis.
			if ((Math.abs(partner.getX() - getX()) > 15
				|| Math.abs(partner.getY() - getY()) > 15)
				&& (partner.getX() < getX()) && getState() == 4) {
				aiCooldown = 100;
				passBall(0);
			}
		} else if (aiCooldown < 60 && getState() == 4) {
			aiCooldown = 100;
			passBall(0);
		}
	}

}
