/*
 * Read-side interface that adds nothing to MessageLiteOrBuilder.
 */
package app.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TokenOrBuilder extends MessageLiteOrBuilder {
}
