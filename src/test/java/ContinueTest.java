/*
 * Checks that the continue entry rebuilds the stored save: the team choice screen reads the saved
 * unlock count, and the match it starts uses both saved picks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

	@Test
	public void continueRestoresTheUnlockedCountAndBothPicks() throws Exception {
		Object canvas = Phone.menu();
		// The save a won match leaves: two teams unlocked, the third player, then the first.
		Phone.call(Phone.midlet, "saveState", (byte) 2, 3, 1);
		Phone.press(Phone.DOWN, Phone.SELECT);
		assertEquals(7, Phone.stage());
		assertEquals((byte) 2, Phone.get(canvas, "unlockedTeams"));
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
		Object match = Phone.screen();
		assertEquals("BallGameCanvas", match.getClass().getName());
		Object[] players = (Object[]) Phone.get(match, "players");
		// Picks are stored one-based, so pick 3 appears as type 2 and pick 1 as type 0.
		assertEquals((byte) 2, Phone.get(players[0], "type"));
		assertEquals((byte) 0, Phone.get(players[1], "type"));
		assertEquals((byte) 5, Phone.get(players[2], "type"));
	}
}
