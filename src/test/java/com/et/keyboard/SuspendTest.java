/*
 * Opens the options menu and pauses the MIDlet through the emulator. After the pause, no window
 * may keep an active width and no dispatch thread may still be running.
 */
package com.et.keyboard;

import static com.et.keyboard.Phone.*;
import static org.junit.Assert.assertEquals;

import com.mobile.ui.Window;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SuspendTest {
	@Test
	public void pauseStopsDispatcherAndReleasesWindows() throws Exception {
		start();
		press(OPTIONS);
		MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).pauseApp();
		// The sleep gives the dispatch thread time to end before it is counted.
		Thread.sleep(500);
		assertEquals(0, Window.getActiveWidth());
		assertEquals(0, dispatchThreads());
	}
}
