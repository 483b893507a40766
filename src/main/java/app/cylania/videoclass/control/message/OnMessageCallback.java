/*
 * Receives class messages; the second overload also carries an extra type string.
 */
package app.cylania.videoclass.control.message;

public interface OnMessageCallback {
	void onMessage(long sendId, String content, MessageType messageType, String number);
	void onMessage(long sendId, String content, MessageType messageType, String number, String type);
}
