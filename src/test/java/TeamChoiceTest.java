/*
 * Picks the second and third players, then on team choice at stage 7 checks three things. First,
 * teamIndex wraps over 0 to 4. Second, SELECT on a locked team keeps the same screen. Third, team
 * 0 starts a match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TeamChoiceTest {

	@Test
	public void lockedTeamsDontStartAndTheFirstStartsAMatch() throws Exception {
		Object canvas = Phone.menu();
		// Picks the second player, then the third, where the cursor moves after a pick.
		Phone.press(Phone.SELECT, Phone.RIGHT, Phone.SOFT_LEFT, Phone.SOFT_LEFT, Phone.SOFT_LEFT);
		assertEquals(7, Phone.stage());
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.get(canvas, "teamIndex"));
		Phone.press(Phone.SELECT);
		assertSame(canvas, Phone.screen());
		Phone.press(Phone.UP, Phone.UP);
		assertEquals(4, Phone.get(canvas, "teamIndex"));
		Phone.press(Phone.DOWN, Phone.SELECT);
		Object match = Phone.screen();
		assertEquals("BallGameCanvas", match.getClass().getName());
		Object[] players = (Object[]) Phone.get(match, "players");
		// Picks 2 and 3 appear as types 1 and 2, and both opponents have type 3.
		assertEquals((byte) 1, Phone.get(players[0], "type"));
		assertEquals((byte) 2, Phone.get(players[1], "type"));
		assertEquals((byte) 3, Phone.get(players[2], "type"));
		assertEquals((byte) 3, Phone.get(players[3], "type"));
	}
}
