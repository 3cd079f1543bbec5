/*
 * Walks one half of a match: the toss, moving the arrowed player with key 4, and a basket worth 2
 * that pauses play until the inbound. At half time the clock resets to 3:00 and both scores stay
 * as they were.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest {

	private static Object match;
	private static Object[] players;

	private static boolean arrow(int player) throws Exception {
		return (Boolean) Phone.get(players[player], "showsIcon");
	}

	private static int score() throws Exception {
		return (Integer) Phone.get(match.getClass(), "score");
	}

	@Test
	public void tossPlayBasketRestartAndSecondHalf() throws Exception {
		match = Phone.startMatch();
		players = (Object[]) Phone.get(match, "players");
		assertTrue(arrow(0));
		// Right after the toss nobody holds the ball: * hands the arrow to the partner.
		Phone.press('*');
		assertFalse(arrow(0));
		assertTrue(arrow(1));
		Phone.waitFor("the clock", () -> !"3:00".equals(Phone.get(match, "timeText")), 2000);

		// The * key moved the arrow to players[1], so holding 4 for 400 ms must lower that
		// player's x.
		int x = (Integer) Phone.call(players[1], "getX");
		Phone.call(match, "keyPressed", (int) '4');
		Thread.sleep(400);
		Phone.call(match, "keyReleased", (int) '4');
		assertTrue((Integer) Phone.call(players[1], "getX") < x);

		// A basket scores 2 and holds the clock until the ball is passed in again.
		Phone.press(Phone.SOFT_LEFT);
		Phone.basket(match);
		assertTrue((Boolean) Phone.get(match.getClass(), "paused"));
		Phone.waitFor("play to restart", () -> !(Boolean) Phone.get(match.getClass(), "paused"), 30000);

		Phone.endHalf(match);
		// Read once the clock is at 0:00, so the half-time change can be shown not to alter either
		// score.
		int home = score();
		int away = (Integer) Phone.get(match.getClass(), "opponentScore");
		Phone.waitFor("the half-time message", () -> "\u4e0b\u534a\u573a".equals(Phone.get(match, "message")), 10000);
		Phone.waitFor("the second half", () -> (Boolean) Phone.get(match, "halfFinished"), 10000);
		assertEquals("3:00", Phone.get(match, "timeText"));
		assertEquals(home, score());
		assertEquals(away, Phone.get(match.getClass(), "opponentScore"));
		Phone.waitFor("the toss", () -> (Boolean) Phone.get(match, "moving"), 5000);
		Phone.waitFor("the clock", () -> !"3:00".equals(Phone.get(match, "timeText")), 2000);
	}
}
