/*
 * Drives the in-game menu that the left soft key opens over a match. While it is open, timeText
 * stays frozen. Closing it puts state back to 1 and lets the clock run. Its music submenu writes
 * the stored sound setting, and its fourth entry leaves for the title, even right after a basket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class InGameMenuTest {

	/**
	 * Static so that the lambdas in the helpers read the match the test set last.
	 */
	private static Object match;

	private static Object menu() throws Exception {
		return Phone.get(match, "menu");
	}

	private static void assertFrozen() throws Exception {
		Object time = Phone.get(match, "timeText");
		Thread.sleep(400);
		assertEquals(time, Phone.get(match, "timeText"));
	}

	private static void waitForPlay() throws Exception {
		Phone.waitFor("the menu to close", () -> menu() == null, 2000);
		assertEquals((byte) 1, Phone.get(match, "state"));
		Object time = Phone.get(match, "timeText");
		Phone.waitFor("the clock", () -> !time.equals(Phone.get(match, "timeText")), 2000);
	}

	@Test
	public void menuPausesSetsTheMusicClosesAndLeavesForTheTitle() throws Exception {
		match = Phone.startMatch();
		Phone.press(Phone.SOFT_LEFT);
		assertNotNull(menu());
		assertFrozen();
		Phone.press(Phone.SELECT);
		waitForPlay();

		Phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertNotNull(Phone.get(menu(), "submenu"));
		Phone.press(Phone.SELECT);
		// The first submenu entry stores 34 and the second stores 0, as loadSound reads back.
		Phone.waitFor("music on", () -> (Integer) Phone.call(Phone.midlet, "loadSound") == 34, 2000);
		Phone.press(Phone.DOWN, Phone.SELECT);
		Phone.waitFor("music off", () -> (Integer) Phone.call(Phone.midlet, "loadSound") == 0, 2000);
		// The right soft key closes the submenu, then the menu.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("the submenu to close", () -> Phone.get(menu(), "submenu") == null, 2000);
		assertFrozen();
		Phone.press(Phone.SOFT_RIGHT);
		waitForPlay();

		// Leaving right after a basket, while play waits to restart, for the title.
		Phone.press(Phone.SOFT_LEFT);
		// basket closes the menu opened just above, then scores. The menu opened next therefore
		// finds play waiting for the restart.
		Phone.basket(match);
		Phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		Phone.waitFor("the title", () -> Phone.screen() != match, 2000);
		assertEquals("GameCanvas", Phone.screen().getClass().getName());
		assertEquals(4, Phone.stage());
		// The next match's clock runs.
		match = Phone.startMatch();
		Object time = Phone.get(match, "timeText");
		Phone.waitFor("the clock", () -> !time.equals(Phone.get(match, "timeText")), 2000);
	}
}
