package com.et.wma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.et.keyboard.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

public class SmsSenderTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	private static String repeat(char ch, int count) {
		return new String(new char[count]).replace('\0', ch);
	}

	private static String send(String text) {
		int before = Phone.sent().length();
		assertTrue(SmsSender.sendMessage("5551234", text, true));
		// Keeps only the lines that this call added, with the address prefix removed.
		return Phone.sent().substring(before).replace("SMS to 5551234: ", "");
	}

	@Test
	public void splitsPast148CharactersIntoNumberedPartsBreakingOnlyAtLateBlanks() {
		String a148 = repeat('a', 148);
		assertEquals(a148 + "\n", send(a148));
		// The five-character "(1/2)" header leaves 143 characters per part: 149 = 143 + 6.
		assertEquals("(1/2)" + repeat('a', 143) + "\n(2/2)aaaaaa\n", send(a148 + "a"));
		String late = repeat('a', 100) + " " + repeat('b', 99);
		// The blank at index 100 is late enough to break at; it starts the second part.
		assertEquals("(1/2)" + repeat('a', 100) + "\n(2/2) " + repeat('b', 99) + "\n", send(late));
		String early = repeat('a', 50) + " " + repeat('b', 149);
		// A blank at index 50 is too early, so the text splits at 143 regardless.
		assertEquals("(1/2)" + early.substring(0, 143) + "\n(2/2)" + early.substring(143) + "\n", send(early));
	}

	@Test
	public void sendsTextThatIsNot7bitAsciiAsATextMessage() {
		int before = Phone.sent().length();
		// With the last argument false, the text still arrives as one unchanged line.
		assertTrue(SmsSender.sendMessage("5551234", "hello", false));
		assertEquals("SMS to 5551234: hello\n", Phone.sent().substring(before));
	}

	@Test
	public void isNumericTakesDigitsWithAnOptionalLeadingPlus() {
		assertTrue(SmsSender.isNumeric("5551234"));
		assertTrue(SmsSender.isNumeric("+15551234"));
		assertFalse(SmsSender.isNumeric("555-1234"));
		// '+' counts only in the first position.
		assertFalse(SmsSender.isNumeric("1+5"));
		assertFalse(SmsSender.isNumeric("lee-5551234"));
		assertFalse(SmsSender.isNumeric(""));
		assertFalse(SmsSender.isNumeric(null));
	}
}
