/*
 * Value encoder that writes one scalar through the context: kind 0 writes the value as a String,
 * any other kind as a boolean.
 */
package app.encoding;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class PrimitiveEncoder implements ValueEncoder {

    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                ((ValueEncoderContext) context).add((String) value);
                return;
            default:
                // Non-zero kinds require a Boolean. Any other type fails with ClassCastException,
                // and null fails on unboxing.
                Boolean bool = (Boolean) value;
                ((ValueEncoderContext) context).add(bool.booleanValue());
                return;
        }
    }
}
