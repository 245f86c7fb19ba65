package com.mobile;

/**
 * Simple callback interface.
 * Implement this to receive notification
 * messages from the <code>EventDispatcher</code>.
 *
 * Your <code>onEvent()</code> method should
 * not block for extended periods, as it runs
 * on the dispatch thread.
 *
 * Sender IDs are assigned by the
 * <code>EventDispatcher</code>.
 *  
 * @see EventDispatcher
 */
public interface Callback {
	public void onEvent(int senderID, Object[] events);
}
