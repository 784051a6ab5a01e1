/*
 * Protobuf-lite builder; behaviour comes from GeneratedMessageLite.Builder, and it implements
 * UserOrBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class TokenBuilder extends GeneratedMessageLite.Builder implements UserOrBuilder {
    public TokenBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
