/*
 * Checks main-menu movement over indexes 0 to 4. Without a save, DOWN from 0 skips index 1 and
 * lands on 2, and UP and DOWN wrap between 0 and 4.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

	private static int index(Object canvas) throws Exception {
		return (Integer) Phone.get(canvas, "menuIndex");
	}

	@Test
	public void upAndDownWrapAndSkipContinueWithoutASave() throws Exception {
		Object canvas = Phone.menu();
		assertEquals(0, index(canvas));
		Phone.press(Phone.DOWN);
		assertEquals(2, index(canvas));
		Phone.press(Phone.UP);
		assertEquals(0, index(canvas));
		Phone.press(Phone.UP);
		assertEquals(4, index(canvas));
		Phone.press(Phone.DOWN);
		assertEquals(0, index(canvas));
		// With a save, continue is offered.
		Phone.call(Phone.midlet, "saveState", (byte) 1, 1, 2);
		Phone.press(Phone.DOWN);
		assertEquals(1, index(canvas));
	}
}
