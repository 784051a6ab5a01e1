/*
 * Protobuf-lite builder whose behaviour comes entirely from GeneratedMessageLite.Builder, wrapping
 * the message it is given.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ConfigBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
