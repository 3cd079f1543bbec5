/*
 * Opens help at main-menu index 3 and checks that its page stays within 0 to 2. UP, DOWN and the 8
 * and 2 keys step pages, the right soft key returns the same menu object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HelpTest {

	@Test
	public void threePagesWithinBoundsThenBackToTheMenu() throws Exception {
		Object menu = Phone.menu();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
		Object help = Phone.screen();
		assertEquals("HelpCanvas", help.getClass().getName());
		Phone.press(Phone.UP);
		assertEquals(0, Phone.get(help, "page"));
		Phone.press(Phone.DOWN, '8');
		assertEquals(2, Phone.get(help, "page"));
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(2, Phone.get(help, "page"));
		Phone.press('2');
		assertEquals(1, Phone.get(help, "page"));
		Phone.press(Phone.SOFT_RIGHT);
		assertSame(menu, Phone.screen());
	}
}
