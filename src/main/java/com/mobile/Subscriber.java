/*
 * Wraps one callback with an active flag and passes each event to it alone, in its own one-element
 * array, in queue order.
 */
package com.mobile;

final class Subscriber {
	protected Callback callback;
	protected boolean active;
	
	protected Subscriber(Callback who) {
		callback = who;
		active = true;
	}
	
	protected final void deliver(int id, Object[] events) { 
		for (int i = 0; i < events.length; i++)
			callback.onEvent(id, new Object[] { events[i] });
	}
	
	protected final void deactivate()  {
		active = false;
	}
}
