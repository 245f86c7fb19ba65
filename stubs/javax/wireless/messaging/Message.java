/*
 * Stand-in for the phone's Wireless Messaging API (JSR-120), which no registry serves: a message
 * that a MessageConnection makes and sends.
 */
package javax.wireless.messaging;

public interface Message {
}
