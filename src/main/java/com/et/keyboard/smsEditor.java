/*
 * Hosts the composer as a MIDlet: construction sets up the dispatcher and canvas, start and pause
 * start and stop dispatching, and destroy shuts both down. It handles two codes itself: 0, posted
 * by the canvas Exit item, ends the app, and 1 rebuilds everything through restart.
 */
package com.et.keyboard;

import com.mobile.Callback;
import com.mobile.EventDispatcher;
import com.mobile.ui.Window;

import javax.microedition.midlet.MIDlet;

public class smsEditor extends MIDlet implements Callback {
	private SmsCanvas canvas = null;
	
	public smsEditor() {
		super();
		init();
	}
	
	public final void startApp() {
		EventDispatcher.start();
		// The host drops repaints requested while the MIDlet is being built, so the first frame is
		// asked for here.
		Window.repaintAll();
	}

	public final void pauseApp() {
		EventDispatcher.stop();
		canvas.release();
	}

	public final void destroyApp(boolean flag) {
		EventDispatcher.shutdown();
		canvas.destroy();
		notifyDestroyed();
	}

	private void init() {
		EventDispatcher.init(17);
		canvas = new SmsCanvas(this);
		EventDispatcher.addListener(0, this);
		EventDispatcher.addListener(1, this);
	}
	
	/**
	 * Tears down in pause-then-destroy order, then builds and starts again, so the new canvas
	 * rereads the activation state.
	 */
	private void restart() {
		EventDispatcher.stop();
		canvas.dispose();
		EventDispatcher.shutdown();
		init();
		startApp();
	}

	public final void onEvent(int code, Object[] parms) {
		if (code == 0) {
			destroyApp(true);
		} else if (code == 1) {
			restart();
		}
	}
}
