/*
 * Stand-in for the phone's SMS radio: MicroEmulator's Connector loads this class for "sms://"
 * URLs. Each message sent goes out to the network that it stands for, standard output, as one
 * line "SMS to <address>: <text>".
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public final class Connection implements MessageConnection, ConnectionImplementation {
	private String address;

	public final javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		// "sms://" + address + ":" + port
		int start = name.indexOf("//") + 2, end = name.indexOf(':', start);
		if (start < 2 || end == start) {
			throw new IOException("no address in " + name);
		}
		address = name.substring(start, end < 0 ? name.length() : end);
		return this;
	}

	public final Message newMessage(String type) {
		return "binary".equals(type) ? new Message() { } : new Text();
	}

	public final void send(Message msg) throws IOException {
		if (address == null) {
			throw new IOException("closed");
		}
		System.out.println("SMS to " + address + ": " + ((Text) msg).text);
	}

	public final void close() {
		address = null;
	}

	private static final class Text implements TextMessage {
		private String text = "";

		public final void setPayloadText(String data) {
			text = data;
		}
	}
}
