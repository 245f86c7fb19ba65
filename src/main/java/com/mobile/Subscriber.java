package com.mobile;

final class Subscriber {
	protected Callback callback;
	protected boolean active;
	
	protected Subscriber(Callback who) {
		callback = who;
		active = true;
	}
	
	protected final void deliver(int id, Object[] events) { 
		callback.onEvent(id, events);
	}
	
	protected final void deactivate()  {
		active = false;
	}
}
