// Stand-in for the RongCloud IM SDK (not served): only the members this app calls; no IM server is reached.
package io.rong.imlib.model;

/**
 * One received message. Tests build it with a content and hand it to
 * RongIMClient.deliverForTest.
 */
public class Message {
    private MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
