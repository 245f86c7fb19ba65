/*
 * Provides a fixed number of numbered event channels, each with its own pending queue and
 * subscriber list. init creates the channels. start launches a DispatchThread that every 200 ms
 * hands each channel's queued events to its active subscribers. stop makes that loop exit, after
 * which shutdown clears everything. Posting works only while running, while listeners can be added
 * any time after init.
 */
package com.mobile;

public final class EventDispatcher {
	// static
	private static int state = -1;
	private static EventDispatcher[] instances = null;
	private static int count = 0;
	private static Thread thread = null;
	
	// non-static
	private boolean dirty = false;
	private BoundedList pending, subscribers;
	private int id;
	
	// ========= static ===========
	
	
	public static final void init(int maxIDs) {
		// State codes: -1 none, 0 initialized, 1 running, 2 stopping. A second init is ignored
		// until shutdown resets state to -1.
		if (state == -1) {
			state = 0;
			count = maxIDs;
			instances = new EventDispatcher[count];
			for (int i = 0; i < count; i++)
				instances[i] = new EventDispatcher(i);
		}
	}
	
	public static final void start() {
		state = 1;
		// A restart from a callback starts a new thread while the old one still runs; the old one
		// then ends without shutting the new state down.
		(thread = new DispatchThread()).start();
	}
	
	public static final void stop() {
		state = 2;
	}
	
	protected static final void runLoop() {
		int sleepTimeMillis = 200;
	
		while (state == 1 && thread == Thread.currentThread()) {
			try {
				Thread.sleep(sleepTimeMillis);
			} catch (Exception e) {
			}

			for (int i = 0; i < count; i++)
				instances[i].dispatch();
		} 
		
		if (thread == Thread.currentThread())
			shutdown();
	}
	
	public static final void shutdown() {
		state = -1;
		for (int i = 0; i < count; i++) {
			instances[i].reset();
			instances[i] = null;
		}
		
		instances = null;
		count = 0;
	}
	
	public static final void addListener(int id, Callback who) {
		if (state != -1 && isValidIndex(id))
			instances[id].subscribe(who);
	}
	
	public static final void removeListener(int id, Callback who) {
		if (state != -1 && isValidIndex(id))
			instances[id].unsubscribe(who);
	}
	
	public static final void post(int id, Object what) {
		if (state == 1 && isValidIndex(id))
			instances[id].enqueue(what);
	}
	
	private static boolean isValidIndex(int id) {
		return (id >= 0 && id < count);
	}
	
	//============= non-static ============
	
	private EventDispatcher(int aID) {
		id = aID;
		pending = new BoundedList();
		subscribers = new BoundedList();
	}
	
	private void reset() {
		subscribers.drain();
		pending.drain();
		id = -1;
	}
		
	private void dispatch() {
		if (dirty) {
			// The flag is cleared before draining, so an event posted during delivery sets it
			// again and waits for the next tick.
			dirty = false;
			Object[] events = pending.drain();
			Object[] subs = subscribers.toArray();
			int count = subs.length;
			
			for (int i = 0; i < count; i++) {
				Subscriber sub;
				if ((sub = (Subscriber)subs[i]).active) {
					sub.deliver(id, events);
				} else {
					// Deactivated subscribers are removed here on the dispatch thread, not when
					// unsubscribe is called.
					subscribers.remove(subs[i]);
				}
			}
		}
	}
	
	private void enqueue(Object event) {
		pending.add(event);
		dirty = true;
	}
	
	private void subscribe(Callback who) {
		if (indexOfListener(who) == -1)
			subscribers.add(new Subscriber(who));
	}
	
	private void unsubscribe(Callback who) {
		int index;
		Subscriber sub;
		// Unsubscribing only marks the entry inactive. indexOfListener skips inactive entries, so
		// the same callback can subscribe again before the old entry is removed.
		if ((index = indexOfListener(who)) != -1 && (sub = (Subscriber)subscribers.getAt(index)) != null)
			sub.deactivate();
	}
	
	private int indexOfListener(Callback who) {
		int result = -1;
		Object[] subs = subscribers.toArray();
		int count = subs.length;
		
		for (int i = 0; i < count; i++) {
			if (((Subscriber)subs[i]).callback == who && ((Subscriber)subs[i]).active) {
				result = i;
				break;
			}
		}
		
		return result;
	}
}
