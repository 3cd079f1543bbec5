/*
 * Steps through player choice at stage 6. RIGHT and LEFT browse the three player types with
 * wrap-around. The left soft key stores a one-based pick, and the view then moves to type 0. The
 * right soft key clears the picks, second first, before returning to stage 5.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayerChoiceTest {

	/**
	 * Static and shared by the helpers below; the test sets it first.
	 */
	private static Object canvas;

	/**
	 * The type of the player in view; name() reads the first stat value of that same player.
	 */
	private static int shown() throws Exception {
		return ((Number) Phone.get(Phone.get(canvas, "playerView"), "type")).intValue();
	}

	private static String name() throws Exception {
		return ((String[]) Phone.get(canvas, "statValues"))[0];
	}

	private static int pick(int which) throws Exception {
		return (Integer) Phone.get(canvas, which == 1 ? "playerOneChoice" : "playerTwoChoice");
	}

	@Test
	public void browsePickTwoUndoAndOpenTeamChoice() throws Exception {
		canvas = Phone.menu();
		Phone.press(Phone.SELECT);
		assertEquals(6, Phone.stage());
		assertEquals("\u963f\u5f3a", name());
		Phone.press(Phone.RIGHT);
		assertEquals(1, shown());
		assertEquals("\u5143\u4ed4", name());
		Phone.press(Phone.LEFT, Phone.LEFT);
		assertEquals(2, shown());
		assertEquals("\u6bdb\u54e5", name());
		// Picks the third player; browsing then skips it.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(3, pick(1));
		assertEquals(0, shown());
		// From type 0, two RIGHTs pass type 1, skip the picked type 2 and wrap back to 0.
		Phone.press(Phone.RIGHT, Phone.RIGHT);
		assertEquals(0, shown());
		Phone.press(Phone.RIGHT, Phone.SOFT_LEFT);
		assertEquals(2, pick(2));
		// The right soft key undoes the picks, then returns to the menu.
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, pick(2));
		assertEquals(3, pick(1));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(0, pick(1));
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(5, Phone.stage());

		// SELECT reopens player choice. Two left soft presses store two picks, and only a third
		// one moves on to team choice.
		Phone.press(Phone.SELECT, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
		assertEquals(6, Phone.stage());
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(7, Phone.stage());
	}
}
