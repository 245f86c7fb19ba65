package com.mobile;

/**
 * This thread acts as a timer for the 
 * EventDispatcher. It is started by
 * EventDispatcher.start() and ends after
 * the EventDispatcher.stop() call.
 * 
 * @see EventDispatcher 
 */
final class DispatchThread extends Thread {
	public final void run() {
		EventDispatcher.runLoop();
	}
}
