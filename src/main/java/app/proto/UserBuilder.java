/*
 * Protobuf-lite builder; behaviour comes from GeneratedMessageLite.Builder, and it implements
 * ProfileOrBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class UserBuilder extends GeneratedMessageLite.Builder implements ProfileOrBuilder {
    public UserBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
