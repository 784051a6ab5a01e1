/*
 * Protobuf-lite builder; all building logic comes from GeneratedMessageLite.Builder, and it also
 * implements AuthConfigOrBuilder.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class AuthConfigBuilder extends GeneratedMessageLite.Builder implements AuthConfigOrBuilder {
    public AuthConfigBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
