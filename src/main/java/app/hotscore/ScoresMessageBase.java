/*
 * Protobuf-lite message type that ScoresMessage uses as the element class of its scores list.
 */
package app.hotscore;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract class ScoresMessageBase extends GeneratedMessageLite implements MessageLiteOrBuilder {
}
