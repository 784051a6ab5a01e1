/*
 * Protobuf-lite builder that takes all of its behaviour from GeneratedMessageLite.Builder,
 * wrapping the message passed in.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SessionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SessionBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
