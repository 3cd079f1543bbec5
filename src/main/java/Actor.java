import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Actor {

	private Actor opponent;
	private Ball level;
	private Actor allyLeft;
	private Actor allyRight;
	private Random random;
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
	public byte health;
	public int attack;
	public byte defense;
	public byte agility;
	public byte accuracy;
	public byte strength;
	public byte stamina;
	public byte range;
	public byte cost;
	private byte lastHealth;
	boolean onRightSide;
	public boolean active;
	public boolean showsIcon;
	private int damageAccumulator;
	private boolean claimed;
	public byte direction;
	private byte state;
	private int frameIndex = 0;
	private int stateTimer = 0;
	private boolean hit;
	public byte type;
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
	private int altitude;
	private int bodyWidth;
	private int bodyHeight;
	private int liftDelay;
	private int slideX;
	private int slideDx = 0;
	private int slideY;
	private int slideDy = 0;
	public boolean attacking;
	public boolean jumping;
	private boolean boosted;
	private boolean shouldFire;
	public boolean linked;
	private boolean blockedUp;
	private boolean blockedDown;
	private boolean blockedRight;
	private boolean blockedLeft;
	private byte wiggleX = 30;
	private byte wiggleY = 30;
	private byte wiggleRight = 30;
	private byte wiggleLeft = 30;
	private boolean wiggleXReverse;
	private boolean wiggleYReverse;
	private boolean wiggleRightReverse;
	private boolean wiggleLeftReverse;
	public boolean retreating;
	public boolean hasFallen;
	private int aiCooldown = 100;
	int animTick;
	private int targetX;
	private int targetY;
	public byte homeDirection;
	public boolean arrived;
	int wanderX = 128;
	int wanderY = 120;
	boolean pursuing;
	boolean pushing;
	boolean fleeing;
	private byte role;

	/**
	 * The icon is allowed only for types 0 to 2.
	 */
	public Actor(byte t, boolean right, byte dir, int xPos, int yPos,
		int zPos, byte act, boolean withArrow, Ball b, byte r)  {
		super();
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
		setType(t, right);
		setPlacement(act, dir, xPos, yPos, zPos);
		level = b;
		role = r;
		if(type == 0 || type == 1 || type == 2) {
			showsIcon = withArrow;
			return;
		} else {
			showsIcon = false;
			return;
		}
	}

	/**
	 * Unlike the other constructor, level and role are not assigned here.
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
	 * Stat rows hold health, attack, defense, agility, accuracy, strength, stamina, range, an
	 * unread slot, then cost. An unknown type gets zeros for every stat and keeps the previous
	 * body size.
	 */
	public final void setType(byte t, boolean right) {
		type = t;
		onRightSide = right;
		byte base[];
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
		attack = base[1];
		defense = base[2];
		agility = base[3];
		accuracy = base[4];
		strength = base[5];
		stamina = base[6];
		range = base[7];
		cost = base[9];
		lastHealth = health;
	}

	private void setPlacement(byte act, byte dir, int xPos, int yPos, int zPos) {
		state = act;
		x = xPos;
		y = yPos;
		altitude = zPos;
		direction = dir;
	}

	/**
	 * update reads opponent and both allies, so these must be set before it runs.
	 */
	public final void setNeighbours(Actor oppo, Actor left, Actor right) {
		opponent = oppo;
		allyLeft = left;
		allyRight = right;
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
			// animTick wraps after 101. The arrow sits 33 pixels up on every third tick and 32
			// otherwise, a one-pixel bob.
			if (animTick++ > 100)
				animTick = 0;
			yFinal = (y - yOff) - altitude;
			if (animTick % 3 == 0)
				g.drawImage(units.arrowImage, x - xOff, yFinal - 33, 3);
			else
				g.drawImage(units.arrowImage, x - xOff, yFinal - 32, 3);
		}
	}

	/**
	 * Only types 0 to 2 have a preview.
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
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		int yFinal = (y - yOff) - altitude;
		int xFinal = x - xOff;
		int rot = 0;
		int shadowXFinal = 0;
		// moveLeft sets direction 1 and moveRight sets 0. Any other value leaves rotation 0 and
		// the shadow at x 0.
		if (direction == 1) {
			rot = GameCanvas.rotationTable[0];
			shadowXFinal = xFinal + 2;
		} else
		if (direction == 0) {
			rot = GameCanvas.rotationTable[1];
			shadowXFinal = xFinal - 2;
		}
		// The shadow uses y without altitude, so it stays on the ground. It sits 2 pixels to the
		// side opposite the facing.
		GameCanvas.drawFrame(0, shadowXFinal, y, 7, 3, units.ballShadowImage, dg, g, 0);
		switch (state)
		{
		default:
			break;

		case 12: // '\f'
			// The head is drawn first, offset by body frame, then the body over it.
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
			if(direction == 1)
				xWobble = xFinal + 15;
			else
				xWobble = xFinal - 15;
			// State 14 adds an overlay 15 pixels to the right when direction is 1, and to the left
			// otherwise.
			GameCanvas.drawFrame(sideFrames[frameIndex], xWobble, yFinal, 23, 3, units.floatImage,
				dg, g, rot);
			break;
		}
	}

	/**
	 * Draws only in state 3.
	 */
	private void drawSprite(Graphics g, Image units, Image img, int xOff, int yOff, int bulkWidth,
		int bulkHeight) {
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

	/**
	 * The head offset is keyed by body frame index 0 to 16 and mirrored by direction. Frames 7 and
	 * 14 add a hand overlay; frame 16 draws the head with the opposite rotation. A direction other
	 * than 0 or 1 draws nothing.
	 */
	private void drawAttackEffect(Sprites units, Graphics g, Image img, int xFinal, int yFinal,
		int i, int rot, int bulkWidth, int bulkHeight) {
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

	/**
	 * While in state 5 or 7 and off the ground, only state 6 may replace the state. Any accepted
	 * change restarts the animation at frame 0.
	 */
	public final void setState(byte s) {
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

	/**
	 * Each state's frame list wraps to 0 after its last entry. States 2 and 5 have no list and
	 * keep counting, since their frames are drawn from fixed indices.
	 */
	public final void advanceFrame() {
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
	 * Inside this method the name attack is the button parameter and hides the attack stat field.
	 * The move methods called from here read the field.
	 */
	public final void update(boolean up, boolean left, boolean attack, boolean right, boolean down,
		boolean spec, boolean guard, boolean grab)  {
		if (showsIcon && !linked && !shouldFire)
		{
			if (state == 2 || state == 3 || state == 4) 
			{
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
					// Inside the rect near the goal the attack button jumps instead. The left side
					// uses the mirrored rect at x 15.
					if (onRightSide)
						if (active && Ball.overlapsRect(x, y, 10, 3, 240, 150, 20, 16))
						{
							jump();
							// Clearing the parameter means the knockBack check below never sees
							// this press. The same applies at the other clear points.
							attack = false;
						} 
						else 
						{
							attack();
							attack = false;
						}
					else if (active && Ball.overlapsRect(x, y, 10, 3, 15, 150, 20, 16))
					{
						jump();
						attack = false;
					} 
					else 
					{
						attack();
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
					// Guard while holding retreats. When nobody holds and the opponent's hasFallen
					// is clear, this actor sets its own flag and passes the icon. Otherwise a set
					// hasFallen on the opponent is cleared.
					if (active) 
					{
						retreat(0);
					} 
					else if (!active && !opponent.active && !opponent.hasFallen) 
					{
						hasFallen = true;
						showsIcon = false;
						opponent.showsIcon = true;
					} else if (opponent.hasFallen) {
						opponent.hasFallen = false;
					}
					guard = false;
				} 
				else if (grab) 
				{
					tryGrab();
				}
				// With no input and no locked state (4, 5, 7, 10, 11 or 14), the actor drops back
				// to standing.
				if (!up && !left && !attack && !right && !down && !spec && !guard
					&& !grab && state != 5 && state != 7 && state != 10 && state != 14
					&& state != 11 && state != 4)
					setState((byte) 2);
			}
			// The press reaches this line intact only when the branch above was skipped, for
			// example while airborne in state 5.
			if (attack && state == 5 && active && !attacking)
				knockBack();
			// threshold stops at 200, the exact value useSpecial requires.
			level.threshold++;
			if (level.threshold > 200)
				level.threshold = 200;
		}
		// Linked actors walk toward the point given to setTarget, and only while on the ground.
		if (linked && altitude == 0)
			moveToward(targetX, targetY);
		if (active)
		{
			updateCombo();
			updateState();
		} else {
			endCharge();
		}
		updateThrow();
		updateRise();
		// For types 0 to 2 the icon follows the ball: the holder shows it and the opponent loses
		// it.
		if ((type == 2 || type == 0 || type == 1) && active && !showsIcon) {
			showsIcon = true;
			opponent.showsIcon = false;
		}
		// Computer control applies only to actors that show no icon and are neither linked nor
		// claimed. Holders run thinkIdle; the others wander, chase the ball or follow their ally.
		if (!active && !claimed && !showsIcon && !linked)
		{
			if (opponent.active || (!allyLeft.active && !allyRight.active))
			{
				if (opponent.active)
					wander();
				else if (!allyLeft.active && !allyRight.active && !active && !opponent.active
					&& getAltitude() == 0 && !level.pinned)
					chaseTarget(level.getBallX(), level.getBallY());
			} else {
				thinkAttack();
			}
		} else
		if (active && !claimed && !showsIcon && !linked)
			thinkIdle();
		updatePhysics();
		// Catching is tried only when standing or walking on the ground while level is not active.
		// With the ball pinned, only the claimed actor whose side matches facingLeft may catch.
		if ((state == 2 || state == 3) && getAltitude() == 0 && !level.active)
			if (level.pinned) {
				if (onRightSide == level.facingLeft && claimed)
					tryCounter();
			} else
			{
				tryCounter();
			}
	}

	private void moveUp() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (state == 3)
		{
			// Step length comes from the attack stat: walking moves attack / 2, holding (state 4)
			// one less. Attack 10 gives steps of 5 and 4.
			y -= attack / 2;
			takeDamage(attack / 2);
		} else if (state == 4) 
		{
			y -= attack / 2 - 1;
			takeDamage(attack / 2 - 1);
		}
		// Once y - 3 falls below 108, y is set to 111, so y stays at 111 or more.
		if (y - 3 < 108)
			y = 111;
		// The blocked flags record contact before the push-out below. This way the sidestep logic
		// in approachTarget and chaseTarget still sees them after the position is separated.
		if (collidesWithAllies())
			blockedUp = true;
		else
			blockedUp = false;
		// Pushes back one pixel at a time until clear of both allies. Skipped while linked,
		// airborne or in state 7.
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithAllies())
				y++;
	}

	private void moveDown() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (state == 3) {
			y += attack / 2;
			takeDamage(attack / 2);
		} else
		if (state == 4) {
			y += attack / 2 - 1;
			takeDamage(attack / 2 - 1);
		}
		if (y > 192)
			y = 192;
		if (collidesWithAllies())
			blockedDown = true;
		else
			blockedDown = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithAllies())
				y--;
	}

	private void moveLeft() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (direction != 1)
			direction = 1;
		if (state == 3) {
			x -= attack / 2;
			takeDamage(attack / 2);
		} else
		if (state == 4) {
			x -= attack / 2 - 1;
			takeDamage(attack / 2 - 1);
		}
		if (x - 5 < 0)
			x = 5;
		if (collidesWithAllies())
			blockedLeft = true;
		else
			blockedLeft = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithAllies())
				x++;
	}

	public final void moveRight() {
		blockedUp = blockedLeft = blockedRight = blockedDown = false;
		prepareMove();
		if (direction != 0)
			direction = 0;
		if (state == 3) {
			x += attack / 2;
			takeDamage(attack / 2);
		} else if (state == 4) {
			x += attack / 2 - 1;
			takeDamage(attack / 2 - 1);
		}
		// Past the right edge, x is set to 250.
		if (x + 5 > 255)
			x = 250;
		if (collidesWithAllies())
			blockedRight = true;
		else
			blockedRight = false;
		if (!linked && getAltitude() == 0 && getState() != 7)
			while (collidesWithAllies())
				x--;
	}

	/**
	 * Uses a 10 by 3 box for this actor against each ally's 15 by 14 box.
	 */
	private boolean collidesWithAllies() {
		if (Ball.overlapsBox(x, y, 10, 3, allyLeft.getX(), allyLeft.getY(), 15, 14))
			return true;
		if (Ball.overlapsBox(x, y, 10, 3, allyRight.getX(), allyRight.getY(), 15, 14))
			return true;
		return false;
	}

	private boolean collidesWith(Actor thief) {
		if (Ball.overlapsRect(x, y, 20, 8, thief.getX(), thief.getY(), 20, 8))
			return true;
		else
			return false;
	}

	private void tryInterrupt(Actor thief)
	{
		// The ball is deflected and shotPending cleared only by an actor in state 5 on the far
		// side that overlaps and is higher than this one.
		if (thief.getState() == 5)
			if (onRightSide)
			{
				if (thief.getX() > getX() && collidesWith(thief)
					&& getAltitude() < thief.getAltitude())
				{
					level.rebound();
					level.shotPending = false;
				}
			} else
			if (thief.getX() < getX() && collidesWith(thief)
				&& getAltitude() < thief.getAltitude())
			{
				level.rebound();
				level.shotPending = false;
			}
	}

	public final void attack() {
		if (state == 5 || attacking)
			return;
		attacking = true;
		if (onRightSide)
		{
			if (direction != 0) {
				direction = 0;
				level.setBallX(level.getBallX() + 8);
			}
		} else {
			if (direction != 1) {
				direction = 1;
				level.setBallX(level.getBallX() - 8);
			}
			// On the left side the ball is then always set 8 left of the actor, whatever the turn
			// above did.
			level.setBallX(getX() - 8);
		}
		if (active)
		{
			// liftDelay is the peak altitude. updatePhysics climbs 9 per tick toward it and then
			// drops 6 per tick. With 30 the altitude runs 9, 18, 27, 30, then 24, 18, 12, 6, 0,
			// where the actor lands.
			liftDelay = 30;
			if (!onRightSide) {
				// Standing inside any of these four rects leaves bonusReady false. The right side
				// uses mirrored rects.
				if (Ball.overlapsRect(x, y, 10, 3, 28, 163, 59, 8)
					|| Ball.overlapsRect(x, y, 10, 3, 59, 155, 77, 9)
					|| Ball.overlapsRect(x, y, 10, 3, 43, 146, 83, 25)
					|| Ball.overlapsRect(x, y, 10, 3, 33, 121, 66, 7))
					level.bonusReady = false;
				else
					level.bonusReady = true;
			} else
			if (Ball.overlapsRect(x, y, 10, 3, 277, 163, 59, 8)
				|| Ball.overlapsRect(x, y, 10, 3, 219, 155, 77, 9)
				|| Ball.overlapsRect(x, y, 10, 3, 215, 146, 83, 25)
				|| Ball.overlapsRect(x, y, 10, 3, 224, 121, 66, 7))
				level.bonusReady = false;
			else
				level.bonusReady = true;
		} else
			liftDelay = 40;
		setState((byte) 5);
	}

	private void jump() {
		if (state == 7 || jumping)
			return;
		jumping = true;
		// A jump costs 5 health, floored at 20.
		health -= 5;
		if (health < 20)
			health = 20;
		setState((byte) 7);
		if (onRightSide) {
			if (direction != 0) {
				direction = 0;
				level.setBallX(level.getBallX() - 8);
			} else {
				level.setBallX(level.getBallX() - 18);
			}
		} else
		if (direction != 1) {
			direction = 1;
			level.setBallX(level.getBallX() + 8);
		} else {
			level.setBallX(level.getBallX() + 18);
		}
	}

	private void trySkillA()  {
		// boosted is set even when no jump follows. startReturn consumes it for an ascent of 80
		// instead of 65.
		boosted = true;
		if (onRightSide) {
			if (active && Ball.overlapsRect(x, y, 10, 3, 212, 166, 72, 48)) {
				jump();
				level.threshold = 0;
			}
		} else
		if (active && Ball.overlapsRect(x, y, 10, 3, 42, 166, 72, 48)) {
			jump();
			level.threshold = 0;
		}
	}

	private void trySkillB() {
		if (active) {
			setState((byte) 14);
			// updateRise moves 6 pixels per tick while this timer counts down. Starting from 10 it
			// ends on the 11th tick, about 66 pixels.
			stateTimer = 10;
			level.threshold = 0;
		}
	}

	private void trySkillC() {
		if (active) {
			// shouldFire makes the next rollCrit succeed and suspends input in update. It also has
			// updatePhysics knock back once the actor is above altitude 25.
			shouldFire = true;
			attack();
			level.threshold = 0;
		}
	}

	private void useSpecial() {
		// Specials fire only at threshold exactly 200. update counts up one per controlled tick
		// from 0, so this is reached 200 ticks after each use or reset.
		if (level.threshold == 200)
			if (type == 0)
				trySkillA();
			else
			if (type == 1)
				trySkillB();
			else
			if (type == 2)
				trySkillC();
	}

	private void retreat(int mode) {
		if (state == 10) {
			return;
		} else {
			setState((byte) 10);
			// pinned is set before startLunge because a failed roll there clears it again.
			level.pinned = true;
			startLunge(mode);
			level.detach();
			active = false;
			return;
		}
	}

	/**
	 * Stealing needs this actor and the opponent free, standing or walking, and an ally in state
	 * 4. The left ally is tried first.
	 */
	private void tryGrab() {
		if (!active
			&& !opponent.active
			&& (getState() == 3 || getState() == 2)
			&& (allyLeft.getState() == 4 || allyRight.getState() == 4)) {
			if (allyLeft.active
				&& (allyLeft.getState() == 4 || allyLeft.getState() == 2))
				attemptSteal(allyLeft);
			else
			if (allyRight.active
				&& (allyRight.getState() == 4 || allyRight.getState() == 2))
				attemptSteal(allyRight);
		}
	}

	private void attemptSteal(Actor b)  {
		// The target must be within a 26 by 17 box; the actor turns to face it.
		if (Ball.overlapsBox(x, y, 10, 3, b.getX(), b.getY(), 26, 17)) {
			if (x > b.getX())
				direction = 1;
			else
				direction = 0;
			setState((byte) 11);
			int success = 0;
			// Strength 10 against defense 8 gives 40 percent. Without an edge the chance stays at
			// 20.
			if (strength - b.defense > 0)
				success = 20 + (strength - b.defense) * 10;
			else
				success = 20;
			int chance = Math.abs(random.nextInt() % 100);
			// The roll only counts against a target in state 4; against any other state the grab
			// misses.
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

	/**
	 * The first move out of standing becomes holding (4) for the ball holder and walking (3)
	 * otherwise.
	 */
	private void prepareMove() {
		if (state == 2 && active)
			setState((byte) 4);
		else
		if (state == 2)
			setState((byte) 3);
	}

	/**
	 * Each step adds its length here. After more than 100 pixels, one health point is lost. At
	 * attack 10 a walking step is 5, so 21 steps cost one point.
	 */
	private void takeDamage(int amount) {
		damageAccumulator += amount;
		if (damageAccumulator > 100) {
			damageAccumulator = 0;
			health--;
			if (health < 50 && lastHealth > 50)
				lastHealth = health;
			// Each time health falls more than 10 below lastHealth, every stat drops by one and
			// the mark moves to the current health.
			if (lastHealth - health > 10) {
				lastHealth = health;
				attack--;
				defense--;
				agility--;
				accuracy--;
				strength--;
				stamina--;
				range--;
				cost--;
			}
			// Health never goes below 20 from this path, from jump or from knockBack.
			if (health < 20)
				health = 20;
		}
	}

	private void updatePhysics() {
		if (getState() == 5 && getAltitude() > 25 && shouldFire)
			knockBack();
		if (liftDelay > 0) {
			altitude += 9;
			if (altitude > liftDelay) {
				altitude = liftDelay;
				liftDelay = 0;
			}
		}
		if (altitude > 0 && liftDelay == 0) {
			altitude -= 6;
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

	/**
	 * The slide moves by slideDx until the remaining distance changes sign, then snaps to the home
	 * column: 230 on the right, 25 on the left. A zero step ends it at once.
	 */
	private void updateSlideX()  {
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
		if (slideY > 0) {
			y += slideDy;
			slideY -= slideDy;
			if (slideY <= 0 || slideDy == 0) {
				slideY = 0;
				// y snaps to 142 when the slide ends.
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

	private void knockBack() {
		setState((byte) 6);
		health -= 2;
		if (health < 20)
			health = 20;
	}

	private void updateCombo() {
		if (state == 6) {
			// Frame 1 lifts the ball 11 and shifts it 9, plus when direction is 1 and minus when
			// it is 0.
			if (frameIndex == 1) {
				level.setBallHeight(level.getBallHeight() + 11);
				if (direction == 1)
					level.setBallX(level.getBallX() + 9);
				else
				if (direction == 0)
					level.setBallX(level.getBallX() - 9);
			}
			// Frame 2 launches the ball, gives it up and drops into state 5. Either ally in state
			// 5 above this actor can then cut it off through tryInterrupt.
			if (frameIndex == 2) {
				startDash();
				level.detach();
				active = false;
				setState((byte) 5);
				tryInterrupt(allyLeft);
				tryInterrupt(allyRight);
			}
		}
	}

	/**
	 * Speed is a tenth of the distance to the goal line, at least 3 in size. A ball at x 200 on
	 * the right gives 42 / 10 = 4; at 240 it gives 0, which is raised to 3.
	 */
	private void startDash() {
		int mid = 0;
		int low = 0;
		int targetX;
		if (onRightSide) {
			targetX = 242;
			mid = 0;
			low = 0;
		} else {
			targetX = 16;
			mid = 0;
			low = 0;
		}
		int wayX = targetX - level.getBallX();
		int wayY = 142 - level.getBallY();
		int hyp = 0;
		int speed = (wayX / 10);
		int velY = (wayY / 10);
		if(onRightSide)
		{
			// On the right any negative speed becomes -3; on the left any positive speed becomes
			// 3.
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
		// Any vertical step below 3 becomes 3 or -3. A zero distance gives -3.
		if(velY < 3) {
			if(wayY > 0)
				velY = 3;
			else
				velY = -3;
		}
		level.setStepX(speed);
		level.setStepY(velY);
		if (rollCrit()) {
			level.shotPending = true;
		} else {
			level.shotPending = false;
			// A miss overshoots by a fifth: a distance of 100 becomes 120.
			wayX += wayX / 5;
		}
		level.setVelX(wayX);
		level.setVelY(wayY);
		level.setPeakHeight(95);
	}

	private boolean rollCrit()  {
		if (shouldFire) {
			shouldFire = false;
			return true;
		} else {
			int success = 0;
			int chance = 0;
			// Worked: accuracy 6 at altitude 30 gives 20 + 20 + 15 = 55. On the left at x 72, y
			// 142, the x penalty is 60 / 3 * 2 = 40, leaving 15.
			chance = 20 + (accuracy - 4) * 10;
			int extra = (altitude / 10) * 5;
			chance += extra;
			if (isShielded())
				chance -= 5;
			if (onRightSide) {
				// The larger of the two offsets from the goal point sets the penalty. The right
				// side halves the x offset; the left side takes two thirds of it.
				if (Math.abs(x - 242) > Math.abs(y - 142))
					chance -= Math.abs(x - 242) / 2;
				else
					chance -= Math.abs(y - 142);
			} else if (Math.abs(x - 12) > Math.abs(y - 142))
				chance -= (Math.abs(x - 12) / 3) * 2;
			else
				chance -= Math.abs(y - 142);
			// The absolute remainder lies in 0 to 99, so a chance of 100 or more always succeeds
			// and 0 or less never does.
			int res = Math.abs(random.nextInt() % 100);
			System.out.println(new StringBuffer().append(chance).append(" ") .append(res).toString());
			if (res < chance)
				return true;
			else
				return false;
		}
	}

	private boolean rollChance(int t) {
		int success = 0;
		int chance = 0;
		if (t == 0)
			success = 60;
		else
			success = 100;
		// Base 60 for mode 0 and 100 otherwise, plus 10 per agility point above 6. Agility 7 gives
		// 70 and 110.
		chance = success + (agility - 6) * 10;
		int res = Math.abs(random.nextInt() % 100);
		if (res < chance)
			return true;
		else
			return false;
	}

	private void updateState() {
		if (state == 7) {
			// hitFrames has three entries, so frame 2 is its last.
			if (frameIndex == 2) {
				setState((byte) 8);
				startReturn();
				return;
			}
		} else
		if (state == 8) {
			updateSlideX();
			updateSlideY();
			// Reached once the arc has peaked and altitude drops below 55.
			if (altitude < 55 && liftDelay == 0)
				setState((byte) 9);
		} else
		if (state == 9) {
			// Holds the ball at the fixed spot every tick until the swing reaches frame 2.
			if (onRightSide)
				level.setBallX(242);
			else
				level.setBallX(12);
			level.setBallY(142);
			level.setBallHeight(50);
			level.setSavedPeak(30);
			level.setPeakHeight(0);
			level.setVelX(0);
			level.setVelY(0);
			// swingFrames has three entries, so this fires on the last one.
			if (frameIndex == 2) {
				level.detach();
				active = false;
				setState((byte) 5);
			}
		}
	}

	private void endCharge() {
		// castFrames has 17 entries; the charge ends at frame 6.
		if (state == 10 && frameIndex == 6)
			setState((byte) 2);
	}

	private void updateThrow() {
		// guardFrames has eight entries. Frame 4 resolves the grab, frame 5 moves the ball and
		// frame 7 finishes.
		if (state == 11) {
			// A missed grab plays to frame 4 and returns to standing.
			if (!hit) {
				if (frameIndex == 4)
					setState((byte) 2);
				return;
			}
			if (frameIndex == 4) {
				// The hold moves only if the target still holds the ball and is within the 32 by
				// 21 box at frame 4.
				if (allyLeft.active
					&& (allyLeft.getState() == 4 || allyLeft.getState() == 2)
					&& Ball.overlapsBox(x, y, 10, 3, allyLeft.getX(),
					allyLeft.getY(), 32, 21)) {
					level.detach();
					allyLeft.active = false;
					allyLeft.setState((byte) 2);
					level.reset();
					active = true;
					level.attach(this);
				} else
				if (allyRight.active
					&& (allyRight.getState() == 4 || allyRight.getState() == 2)
					&& Ball.overlapsBox(x, y, 10, 3, allyRight.getX(),
					allyRight.getY(), 32, 21)) {
					level.detach();
					allyRight.active = false;
					allyRight.setState((byte) 2);
					level.reset();
					active = true;
					level.attach(this);
				} else
				{
					setState((byte) 2);
				}
			} else
			if (frameIndex == 5)
				pushBack();
			else
			if (frameIndex == 7) {
				level.resetHold();
				setState((byte) 4);
			}
		}
	}

	private void updateRise() {
		if (getState() != 14)
			return;
		stateTimer--;
		if (stateTimer < 0) {
			stateTimer = 0;
			setState((byte) 4);
		}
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

	private void startReturn()  {
		int lowX = 0;
		int lowY = 0;
		int targetX;
		int targetY = 142;
		if (onRightSide) {
			targetX = 230;
			lowX = 0;
			lowY = 0;
		} else {
			targetX = 25;
			lowX = 0;
			lowY = 0;
		}
		// Steps are a tenth of the distance, at least 3 in size, so 100 pixels gives 10 steps of
		// 10. A zero distance leaves the slide length at 0, so no slide runs.
		int wayX = targetX - getX();
		int wayY = targetY - getY();
		int hyp = 0;
		int cobbleX = wayX / 10;
		int cobbleY = wayY / 10;
		if(onRightSide) {
			if(cobbleX < 3)
			{
				if(wayX > 0)
					cobbleX = 3;
				else if(wayX < 0)
					cobbleX = -3;
			}
		} else {
			if(cobbleX > -3)
			{
				if(wayX > 0)
					cobbleX = 3;
				else if(wayX < 0)
					cobbleX = -3;	
			}
		}
		if(cobbleY < 3 && cobbleY > -3)
		{ 	
			if(wayY > 0)
				cobbleY = 3;
			else
				cobbleY = -3;
		}

		slideDx = cobbleX;
		slideDy = cobbleY;
		level.shotPending = true;
		int ascent = 0;
		if (boosted) {
			ascent = 80;
			boosted = false;
		} else {
			ascent = 65;
		}
		// liftDelay sets the peak of the arc that follows.
		slideX = wayX;
		slideY = wayY;
		liftDelay = ascent;
	}

	private void startLunge(int t)  {
		int targetX = opponent.getX();
		int targetY = opponent.getY();
		int xDist = targetX - getX();
		int yDist = targetY - getY();
		if (xDist > 0)
			direction = 0;
		else
			direction = 1;
		if (rollChance(t)) {
			opponent.claimed = true;
			level.setPin(targetX, targetY);
		} else {
			level.pinned = false;
			// A failed roll overshoots by half: 40 becomes 60, with a step of 60 / 8 = 7.
			xDist += xDist / 2;
			yDist += yDist / 2;
		}
		int hyp = 0;
		int slideX = xDist / 8;
		int slideY = yDist / 8;
		level.setStepX(slideX);
		level.setStepY(slideY);
		level.setVelX(xDist);
		level.setVelY(yDist);
		level.setPeakHeight(30);
	}

	private void tryCounter() {
		int ballX = level.getBallX();
		int ballY = level.getBallY();
		int ballHeight = level.getBallHeight();
		// catch the ball when it is within reach of the body, both on the ground and in height
		if ((ballX - 4 + 3 <= x - bodyWidth / 2 + 5 && ballX + 4 - 3 >= x - bodyWidth / 2 + 5
				|| x - bodyWidth / 2 + 8 <= ballX - 4 && x + bodyWidth / 2 - 8 > ballX - 4)
			&& (ballY + 3 <= y && ballY + 3 >= y - 11 || ballY + 3 >= y && ballY - 10 + 5 <= y)
			&& ballHeight - altitude < 20 && ballHeight - altitude >= 0)
			onCaught(this);
	}

	private boolean isShielded() {
		return false;
	}

	private void onCaught(Actor a) {
		active = true;
		level.attach(this);
		level.resetHold();
		setState((byte) 4);
		if (type == 0 || type == 2 || type == 1) {
			showsIcon = true;
			opponent.showsIcon = false;
			opponent.active = false;
			opponent.setState((byte) 2);
		}
		if (claimed)
			claimed = false;
		// While linked, the first catch sets level.ready. The second clears every link, unpauses
		// and sends both allies back.
		if (linked && level.ready) {
			linked = false;
			opponent.linked = false;
			allyLeft.linked = false;
			allyRight.linked = false;
			BallGameCanvas.paused = false;
			allyLeft.retreating = true;
			allyRight.retreating = true;
			level.ready = false;
		} else
		if (linked && !level.ready)
			level.ready = true;
	}

	private void pushBack() {
		if (direction == 1)
			level.setBallX(getX() + 10);
		else
			level.setBallX(getX() - 10);
		level.setBallY(getY() - 5);
	}

	public final void reset(byte pos, int xPos, int yPos, int high, byte act,
		boolean arrow) {
		// Reloading the type restores the base stats after any decay from takeDamage.
		setType(type, onRightSide);
		setState(act);
		// setPlacement writes state directly, so act takes effect even when setState above refused
		// it.
		setPlacement(act, pos, xPos, yPos, high);
		active = false;
		claimed = false;
		stateTimer = 0;
		hit = false;
		liftDelay = 0;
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
		level.threshold = 0;
	}

	private void moveToward(int destX, int destY)  {
		// Arrival means within 4 pixels on both axes. Once all four actors have arrived, the
		// holder has a 1 in 7 chance per tick to retreat with mode 1.
		if (Math.abs(x - destX) < 5 && Math.abs(y - destY) < 5) {
			if (getState() != 10)
				setState((byte) 2);
			direction = homeDirection;
			arrived = true;
			if (arrived && opponent.arrived && allyLeft.arrived
				&& allyRight.arrived && active
				&& Math.abs(random.nextInt() % 7) == 1)
				retreat(1);
			return;
		}
		// Only one axis moves per tick, x first.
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
		if (Math.abs(x - destX) < 6 && Math.abs(y - destY) < 6) {
			setState((byte) 2);
			// When right differs from this actor's side, the actor turns to direction 0 on the
			// right and 1 on the left.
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
		// After a blocked move the actor sidesteps. An up or down block gives a sideways step; a
		// left or right block gives a vertical one.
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
		// Each wiggle counter starts at 30 and moves one per blocked tick. Below 0 it reverses and
		// counts up past 20. The first sidestep direction lasts 31 ticks, later ones 22.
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
		// Unlike chaseTarget, arriving within 20 pixels changes no state.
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
		targetX = xPos;
		targetY = yPos;
	}

	/**
	 * role 1 follows allyLeft; any other role follows allyRight.
	 */
	private void thinkAttack() {
		Actor ally;
		if (role == 1)
			ally = allyLeft;
		else
			ally = allyRight;
		if (ally.onRightSide) {
			if (retreating) {
				if (approachTarget(200, getY(), ally.onRightSide))
					retreating = false;
			} else {
				if (getX() - ally.getX() > 30)
					pursuing = true;
				else
				if (Math.abs(getY() - ally.getY()) > 8) {
					// The push chance grows with the ally's x: an ally at 200 gives 20 + 72 / 3 =
					// 44 percent. The left side uses a fixed 40.
					int roll = 20 + (ally.getX() - 128) / 3;
					if (Math.abs(random.nextInt() % 100) < roll)
						pushing = true;
					if (getX() < ally.getX())
						pushing = false;
				}
				// Having passed the ally by more than 3 pixels forces fleeing, which overrides the
				// other two goals this tick.
				if (getX() + 3 < ally.getX()) {
					pushing = false;
					pursuing = false;
					fleeing = true;
				}
				// Each active goal clears the other two; pursuing is checked first.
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
			// While the ally is in state 5 with the ball, the actor moves beside it and, once
			// there, attacks with a 25 percent chance.
			if ((getState() == 2 || getState() == 3) && ally.active
				&& ally.getState() == 5)
				if (approachTarget(ally.getX() + 10, ally.getY(),
					ally.onRightSide)
					&& Math.abs(random.nextInt() % 100) < 25)
					attack();
		} else {
			if (retreating) {
				if (approachTarget(48, getY(), ally.onRightSide))
					retreating = false;
			} else {
				if (getX() - ally.getX() < -30)
					pursuing = true;
				else
				if (Math.abs(getY() - ally.getY()) > 8) {
					int roll = 0;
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
					attack();
		}
		if (Ball.overlapsBox(x, y, 10, 3, ally.getX(), ally.getY(), 26, 17))
			if (ally.active && (getState() == 2 || getState() == 3))
				if (Math.abs(random.nextInt() % 100) < 15)
					tryGrab();
	}

	private void wander()  {
		if (onRightSide) {
			if (chaseTarget(wanderX, wanderY)) {
				// New wander points fall in x 182 to 244, y 113 to 162 on the right, and x 0 to
				// 63, y 50 to 159 on the left.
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
		// Every action resets aiCooldown to 100. The random attack then needs at least 11 quiet
		// ticks, the retreat 21.
		aiCooldown--;
		if (getState() == 5 && getAltitude() > 25)
			knockBack();
		else if (holdPosition(14, 135) && getState() == 4) {
			if (Ball.overlapsRect(x, y, 10, 3, 15, 96, 20, 16)) {
				aiCooldown = 100;
				jump();
			} else {
				aiCooldown = 100;
				attack();
			}
		} else if (Math.abs(random.nextInt() % 100) < 20 && getX() < 80
			&& (getX() > allyLeft.getX() || getX() > allyRight.getX())
			&& aiCooldown < 90 && getState() == 4) {
			if (Ball.overlapsRect(x, y, 10, 3, 15, 96, 20, 16)) {
				aiCooldown = 100;
				jump();
			} else {
				aiCooldown = 100;
				attack();
			}
		} else if (aiCooldown < 80 && aiCooldown >= 60) {
			// Retreats only when the opponent is to the left and more than 15 pixels away on
			// either axis.
			if ((Math.abs(opponent.getX() - getX()) > 15
				|| Math.abs(opponent.getY() - getY()) > 15)
				&& (opponent.getX() < getX()) && getState() == 4) {
				aiCooldown = 100;
				retreat(0);
			}
		} else if (aiCooldown < 60 && getState() == 4) {
			aiCooldown = 100;
			retreat(0);
		}
	}

}
