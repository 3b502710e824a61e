// Stand-in for the RongCloud IM SDK (not served): only the members this app calls; no IM server is reached.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A text message body.
 */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
