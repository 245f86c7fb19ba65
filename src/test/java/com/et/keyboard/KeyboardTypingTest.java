package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyboardTypingTest {
	@Test
	public void typesCapitalisesDeletesWrapsBreaksJoinsAndMovesCursor() throws Exception {
		start();
		// focus starts on 'n'; 'h' is above it and 'i' two keys right of 'y'
		press(TALK, UP, SELECT);
		hold(SELECT);
		press(UP, RIGHT, RIGHT, SELECT, SPACE, DEL);
		assertEquals("Hi", typed());
		// right of the ENT column wraps to 'q'; left of 'q' wraps to ENT
		press(RIGHT, RIGHT, RIGHT, RIGHT, SELECT);
		assertEquals("Hiq", typed());
		press(LEFT, SELECT);
		assertEquals("Hiq ", typed());
		press(DEL);
		assertEquals("Hiq", typed());
		// below ENT: the grid's arrows '>', then 'V', then '<'
		press(DOWN, LEFT, LEFT, SELECT, '5', RIGHT, RIGHT, SELECT, SPACE);
		assertEquals("Hi5q ", typed());
		press('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '1', '2', '3', '4');
		assertTrue(screen(), screen().startsWith("Hi5q \n12345678901234"));
	}
}
