package com.et.keyboard;

import com.et.activation.ActivationManager;
import com.et.editor.EditControl;
import com.et.record.RecordCache;
import com.mobile.Callback;
import com.mobile.EventDispatcher;
import com.mobile.ui.Window;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * The MIDlet in MicroEmulator's headless phone, as a test drives it: its keys, what its screen
 * shows and the SMS that it sends. One MIDlet per JVM.
 */
public final class Phone implements Callback {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, OPTIONS = -6,
			SPACE = -7, DEL = -8, TALK = -10;
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private static final Phone marker = new Phone();
	private static volatile int cycles;

	public static void start() throws Exception {
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new FilterOutputStream(console) {
			public void write(int b) throws IOException {
				output.write(b);
				console.write(b);
			}
		}, true));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.et.keyboard.smsEditor" });
		settle();
	}

	public static SmsCanvas canvas() {
		Displayable current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		return current instanceof SmsCanvas ? (SmsCanvas) current : null;
	}

	public static void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			canvas().keyPressed(key);
			settle();
		}
	}

	public static void hold(int key) throws InterruptedException {
		canvas().keyRepeated(key);
		settle();
	}

	/** Waits for three dispatch cycles, so the key's events and those they post are handled, then paints as the display would. */
	public static void settle() throws InterruptedException {
		cycles = 3;
		EventDispatcher.addListener(13, marker);
		EventDispatcher.post(13, marker);
		for (int i = 0; cycles > 0 && i < 150; i++) {
			Thread.sleep(20);
		}
		if (canvas() != null) {
			canvas().paint(Image.createImage(176, 220).getGraphics());
		}
	}

	public final void onEvent(int id, Object[] events) {
		if (--cycles > 0) {
			EventDispatcher.post(13, marker);
		}
	}

	/** How many of the app's event dispatch threads run. */
	public static int dispatchThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			count += thread.getClass().getName().equals("com.mobile.DispatchThread") ? 1 : 0;
		}
		return count;
	}

	/** The text of the editor that has the focus. */
	public static String typed() {
		return EditControl.getActive().getText();
	}

	/** The text on the whole screen, one line per row of pixels that holds text. */
	public static String screen() throws ReflectiveOperationException {
		Screen screen = new Screen();
		paintInFull(screen);
		return screen.text();
	}

	/** A full repaint, as Window.repaintAll asks for, without the host's paint taking it first. */
	private static void paintInFull(Graphics graphics) throws ReflectiveOperationException {
		Field state = Window.class.getDeclaredField("repaintState");
		state.setAccessible(true);
		state.set(null, (byte) 2);
		canvas().paint(graphics);
	}

	/** Whether the host's display, painted as the app asked, shows what a full repaint draws. */
	public static boolean shownInFull() throws ReflectiveOperationException {
		Image shown = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int width = shown.getWidth(), height = shown.getHeight();
		Image full = Image.createImage(width, height);
		paintInFull(full.getGraphics());
		int[] before = new int[width * height], after = new int[width * height];
		shown.getRGB(before, 0, width, 0, 0, width, height);
		full.getRGB(after, 0, width, 0, 0, width, height);
		return Arrays.equals(before, after);
	}

	/** The SMS that went out, one "SMS to number: text" line each. */
	public static String sent() {
		StringBuilder sms = new StringBuilder();
		for (String line : output.toString().split("\r?\n")) {
			if (line.startsWith("SMS to ")) {
				sms.append(line).append('\n');
			}
		}
		return sms.toString();
	}

	/** Begins behind the activation check, as if a right key had been taken: the record, then the restart. */
	public static void activated() throws Exception {
		RecordCache.update("5179", new byte[] { 1 });
		RecordCache.flush("5179");
		Field instance = ActivationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SmsCanvas before = canvas();
		EventDispatcher.post(1, "restart");
		for (int i = 0; canvas() == before && i < 100; i++) {
			Thread.sleep(50);
		}
		settle();
	}

	private static final class Screen extends Graphics {
		private final TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<Integer, TreeMap<Integer, String>>();

		private TreeMap<Integer, String> row(int y) {
			if (!rows.containsKey(y)) {
				rows.put(y, new TreeMap<Integer, String>());
			}
			return rows.get(y);
		}

		public void drawString(String text, int x, int y, int anchor) {
			row(y).put(x, text);
		}

		public void drawChar(char ch, int x, int y, int anchor) {
			row(y).put(x, String.valueOf(ch));
		}

		public void fillRect(int x, int y, int width, int height) {
			for (TreeMap<Integer, String> row : rows.subMap(y, y + height).values()) {
				row.subMap(x, x + width).clear();
			}
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setColor(int color) {
		}

		public void setFont(Font font) {
		}

		public void drawRect(int x, int y, int width, int height) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}

		public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		}

		String text() {
			StringBuilder text = new StringBuilder();
			for (Map<Integer, String> row : rows.values()) {
				for (String part : row.values()) {
					text.append(part);
				}
				text.append('\n');
			}
			return text.toString();
		}
	}
}
