import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on, through the game's own classes as MicroEmulator loads them. */
public class RulesTest {

	private static Class<?> ball, actor, menu;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		ball = Phone.game("Ball");
		actor = Phone.game("Actor");
		menu = Phone.game("Menu");
	}

	private static boolean rect(int... a) throws Exception {
		return (Boolean) Phone.call(ball, "overlapsRect", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7]);
	}

	private static boolean box(int... a) throws Exception {
		return (Boolean) Phone.call(ball, "overlapsBox", a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7]);
	}

	@Test
	public void boxTestsNeedAnEdgeInsideOnBothAxes() throws Exception {
		// overlapsRect: centred on x, y is the bottom edge.
		assertTrue(rect(100, 100, 10, 10, 108, 95, 10, 10));
		assertFalse(rect(100, 100, 10, 10, 111, 95, 10, 10));
		assertFalse(rect(100, 100, 10, 10, 100, 120, 10, 10));
		// A first box spanning the second on an axis is not reported.
		assertFalse(rect(100, 100, 40, 10, 100, 100, 10, 10));
		// overlapsBox: centred on both axes.
		assertTrue(box(100, 100, 10, 10, 108, 106, 10, 10));
		assertFalse(box(100, 100, 10, 10, 100, 111, 10, 10));
	}

	private static Object actor(int type, boolean right, int x, int y, Object owner) throws Exception {
		for (Constructor<?> c : actor.getConstructors()) {
			if (c.getParameterTypes().length == 10) {
				return c.newInstance((byte) type, right, (byte) 0, x, y, 0, (byte) 2, false, owner, (byte) 1);
			}
		}
		throw new NoSuchMethodException("Actor");
	}

	/** Shoots from x,y on the right side and drops the ball through the right hoop. */
	private static int pointsFrom(int x, int y) throws Exception {
		Object b = ball.getConstructors()[0].newInstance(128, 142, 0, false, 65, null);
		Object shooter = actor(0, true, x, y, b);
		Object[] players = (Object[]) Array.newInstance(actor, 4);
		players[0] = shooter;
		players[1] = actor(1, true, 96, 166, b);
		players[2] = actor(3, false, 160, 126, b);
		players[3] = actor(3, false, 160, 166, b);
		Phone.call(b, "setPlayers", (Object) players);
		Phone.call(b, "attach", shooter);
		Phone.set(shooter, "active", true);
		Phone.call(shooter, "jumpShot");
		Phone.call(b, "setBallX", 242);
		Phone.call(b, "setBallY", 142);
		Phone.call(b, "setBallHeight", 50);
		Class<?> canvas = Phone.game("BallGameCanvas");
		int before = (Integer) Phone.get(canvas, "score");
		assertFalse((Boolean) Phone.call(b, "checkGoal"));
		Phone.set(b, "shotPending", true);
		assertTrue((Boolean) Phone.call(b, "checkGoal"));
		assertFalse((Boolean) Phone.get(b, "shotPending"));
		return (Integer) Phone.get(canvas, "score") - before;
	}

	@Test
	public void aBasketScoresTwoInsideTheLineAndThreeOutside() throws Exception {
		assertEquals(2, pointsFrom(230, 146));
		assertEquals(3, pointsFrom(150, 142));
	}

	@Test
	public void theClockCountsDownInMinutesAndPaddedSeconds() throws Exception {
		Object match = Phone.game("BallGameCanvas").getConstructors()[0].newInstance((byte) 3, 0, 1, true, (byte) 0);
		Phone.set(match, "running", false);
		Phone.call(match, "tickClock");
		assertEquals("2:59", Phone.get(match, "timeText"));
		Phone.set(match, "timeLeft", 606);
		Phone.call(match, "tickClock");
		assertEquals("1:00", Phone.get(match, "timeText"));
		assertFalse((Boolean) Phone.get(match, "timeOver"));
		Phone.set(match, "timeLeft", 1);
		Phone.call(match, "tickClock");
		assertEquals("0:00", Phone.get(match, "timeText"));
		assertTrue((Boolean) Phone.get(match, "timeOver"));
	}

	@Test
	public void thePackFindsImagesByTheirWholeName() throws Exception {
		Class<?> sprites = Phone.game("Sprites");
		Image body = (Image) Phone.call(sprites, "loadImage", "/renwu1.png", "data.lib");
		assertEquals(495, body.getWidth());
		assertEquals(21, body.getHeight());
		assertEquals(46, ((Image) Phone.call(sprites, "loadImage", "piaoyid.png", "/data.lib")).getWidth());
		// "ou1.png" is only the tail of "tou1.png".
		assertNull(Phone.call(sprites, "loadImage", "/ou1.png", "data.lib"));
		assertNull(Phone.call(sprites, "loadImage", "/none.png", "data.lib"));
	}

	@Test
	public void theSaveAndTheSoundSettingReadBackTheirLastValues() throws Exception {
		assertNull(Phone.call(Phone.midlet, "loadState"));
		assertEquals(1, Phone.call(Phone.midlet, "loadSound"));
		Phone.call(Phone.midlet, "saveState", (byte) 1, 2, 3);
		Phone.call(Phone.midlet, "saveState", (byte) 3, 1, 2);
		assertEquals(9, ((byte[]) Phone.call(Phone.midlet, "loadState")).length);
		assertEquals((byte) 3, Phone.get(Phone.midlet.getClass(), "savedUnlocked"));
		assertEquals(1, Phone.get(Phone.midlet.getClass(), "savedFirstPick"));
		assertEquals(2, Phone.get(Phone.midlet.getClass(), "savedSecondPick"));
		Phone.call(Phone.midlet, "saveSound", (byte) 34);
		Phone.call(Phone.midlet, "saveSound", (byte) 0);
		assertEquals(0, Phone.call(Phone.midlet, "loadSound"));
	}

	private static Object newMenu(boolean scrolling) throws Exception {
		return newMenu(scrolling, 58, new String[] {"0", "a", "b", "c", "d"});
	}

	private static Object newMenu(boolean scrolling, int x, String[] root) throws Exception {
		Object m = menu.getConstructor(String.class).newInstance("Sysmenu");
		Phone.call(m, "applyStyle", 0, 0);
		if (scrolling) {
			Phone.call(m, "setScroll", true, 5);
		}
		Phone.call(m, "setItems", (Object) new String[][] {root, {"0.2", "on", "off"}}, x, 69);
		return m;
	}

	/** Paints the menu, as the match does every frame, then presses the key. */
	private static void key(Object m, int code) throws Exception {
		Phone.call(m, "render", Image.createImage(176, 208).getGraphics());
		Phone.call(m, "handleKey", code);
	}

	/** The selected entry as the next paint shows it. */
	private static String selected(Object m) throws Exception {
		Phone.call(m, "render", Image.createImage(176, 208).getGraphics());
		return (String) Phone.call(m, "getSelectedItem");
	}

	/** The command that the next paint hands to the match. */
	private static Object command(Object m) throws Exception {
		return Phone.call(m, "takeCommand");
	}

	@Test
	public void menuKeysMoveSelectOpenSubmenusAndClose() throws Exception {
		Object m = newMenu(true);
		assertEquals("a", selected(m));
		// Scrolling menus stop at their ends; the side keys jump several entries.
		key(m, Phone.UP);
		assertEquals("a", selected(m));
		key(m, Phone.RIGHT);
		assertEquals("d", selected(m));
		key(m, Phone.DOWN);
		assertEquals("d", selected(m));
		key(m, Phone.LEFT);
		assertEquals("a", selected(m));
		// Selecting an entry with no submenu queues its key once.
		key(m, Phone.SELECT);
		assertEquals("0.0", command(m));
		assertNull(command(m));
		// Selecting the entry keyed "0.2" opens its submenu, which takes the keys until closed.
		key(m, Phone.DOWN);
		key(m, Phone.DOWN);
		key(m, Phone.SELECT);
		assertEquals("on", selected(m));
		key(m, Phone.DOWN);
		key(m, '5');
		assertEquals("0.2.1", command(m));
		assertEquals("off", selected(m));
		key(m, Phone.SOFT_RIGHT);
		assertNull(command(m));
		assertEquals("c", selected(m));
		key(m, Phone.SOFT_RIGHT);
		assertEquals("CLOSE", command(m));

		// Without scrolling the selection wraps around.
		m = newMenu(false);
		key(m, Phone.UP);
		assertEquals("d", selected(m));
		key(m, Phone.DOWN);
		assertEquals("a", selected(m));
	}

	@Test
	public void menusStayOnTheScreenAndLeaveTheGraphicsAsTheyFoundThem() throws Exception {
		// A submenu that would pass the right edge is moved to end at it.
		Object m = newMenu(false, 140, new String[] {"0", "a", "b", "c"});
		key(m, Phone.DOWN);
		key(m, Phone.DOWN);
		key(m, Phone.SELECT);
		// The submenu learns its width in its first paint.
		selected(m);
		Image screen = Image.createImage(176, 208);
		Phone.call(m, "render", screen.getGraphics());
		int[] edge = new int[208];
		screen.getRGB(edge, 0, 1, 174, 0, 1, 208);
		boolean drawn = false;
		for (int pixel : edge) {
			drawn |= (pixel & 0xffffff) != 0xffffff;
		}
		assertTrue(drawn);
		// A missing label ends the list, and a short label starting with \u65e0 is drawn whole.
		m = newMenu(true, 58, new String[] {"0", "a", null});
		Graphics g = Image.createImage(176, 208).getGraphics();
		Phone.call(m, "render", g);
		assertEquals(0, g.getTranslateX());
		assertEquals(0, g.getTranslateY());
		Phone.call(newMenu(true, 58, new String[] {"0", "\u65e0"}), "render", g);
	}
}
