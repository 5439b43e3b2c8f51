/*
 * Protobuf-lite builder with no setters of its own; ScoresMessage creates it from its default
 * instance for NEW_BUILDER requests.
 */
package app.hotscore;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScoresMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ScoresMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
