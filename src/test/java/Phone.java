import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode, once for each test JVM, and reaches its
 * objects by reflection: the game's classes live in MicroEmulator's class loader.
 */
final class Phone {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static MIDlet midlet;

	/** Starts the game and waits until the splash screens have given way to the title. */
	static void start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "Ball_MIDlet"});
			midlet = MIDletBridge.getCurrentMIDlet();
		}
		// Keys are ignored until the title has loaded its images and the team view.
		waitFor("the title", () -> stage() == 4 && screen().getClass().getName().equals("GameCanvas")
				&& get(screen(), "playerView") != null && !(Boolean) get(screen(), "loading"), 15000);
	}

	/** From the title: any key, then the main menu's first entry. */
	static Object menu() throws Exception {
		start();
		press('1');
		return screen();
	}

	/** From the title: new game, the first two players, then the first team; returns the match. */
	static Object startMatch() throws Exception {
		menu();
		press(SELECT, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT, SELECT);
		waitFor("the match", () -> screen().getClass().getName().equals("BallGameCanvas"), 5000);
		Object match = screen();
		waitFor("the toss", () -> (Boolean) get(match, "moving"), 5000);
		return match;
	}

	/**
	 * Scores a basket for your side: with play held by the in-game menu, your player gets the ball
	 * beside the right hoop, as play would have left it; the menu closes and 5 jumps to the hoop.
	 */
	static void basket(Object match) throws Exception {
		call(get(match, "scroller"), "setOffset", 79);
		Object ball = get(match, "ball");
		Object[] players = (Object[]) get(match, "players");
		Object yours = (Boolean) get(players[0], "showsIcon") ? players[0] : players[1];
		for (Object player : players) {
			set(player, "active", false);
		}
		call(ball, "attach", yours);
		set(yours, "active", true);
		call(yours, "setX", 240);
		set(yours, "y", 150);
		call(yours, "setState", (byte) 4);
		int before = (Integer) get(match.getClass(), "score");
		press(SOFT_RIGHT, '5');
		waitFor("the basket", () -> (Integer) get(match.getClass(), "score") == before + 2, 5000);
	}

	/** Sets the match clock near its end and waits until it reaches 0:00. */
	static void endHalf(Object match) throws Exception {
		waitFor("the end of the half", () -> {
			if ((Integer) get(match, "timeLeft") > 2) {
				set(match, "timeLeft", 2);
			}
			return (Boolean) get(match, "timeOver");
		}, 30000);
	}

	static Displayable screen() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static Class<?> game(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	static int stage() throws Exception {
		return ((Number) get(game("GameCanvas"), "stage")).intValue();
	}

	/** Reads a field of an object, or a static field when target is a Class. */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target instanceof Class ? null : target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Calls a method by its name and number of arguments; a Class target calls a static one. */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Presses and releases each key on the current screen, as the phone's keypad does, held for
	 * longer than one 100 ms frame of the match.
	 */
	static void press(int... keys) throws Exception {
		for (int key : keys) {
			Displayable shown = screen();
			call(shown, "keyPressed", key);
			Thread.sleep(130);
			call(shown, "keyReleased", key);
			Thread.sleep(30);
		}
	}

	interface Check {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Check check, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
