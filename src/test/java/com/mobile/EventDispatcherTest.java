/*
 * Checks that a callback added for event id 1, removed, and added again still gets events posted
 * to that id.
 */
package com.mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventDispatcherTest implements Callback {
	/**
	 * Written on the dispatch thread and read by the test thread while it polls.
	 */
	private volatile Object received;

	public final void onEvent(int id, Object[] events) {
		received = events[0];
	}

	@Test
	public void listenerAddedAgainAfterRemovalGetsEvents() throws Exception {
		EventDispatcher.init(2);
		EventDispatcher.start();
		EventDispatcher.addListener(1, this);
		EventDispatcher.removeListener(1, this);
		EventDispatcher.addListener(1, this);
		EventDispatcher.post(1, "again");
		// Polls for up to about one second, 50 times 20 ms.
		for (int i = 0; received == null && i < 50; i++) {
			Thread.sleep(20);
		}
		// Stops the dispatcher before asserting, so a failure does not leave its thread running.
		EventDispatcher.stop();
		assertEquals("again", received);
	}
}
