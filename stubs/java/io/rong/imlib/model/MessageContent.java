// Stand-in for the RongCloud IM SDK (not served): only the members this app calls; no IM server is reached.
package io.rong.imlib.model;

/**
 * The body of a message; see io.rong.message.TextMessage.
 */
public abstract class MessageContent {
}
