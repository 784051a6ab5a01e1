package app.encoding;

import java.io.IOException;

import writer.ValueEncoder;
import writer.ValueWriter;

/**
 * Kind 0 writes the value as a string. Any other kind treats it as a Boolean, so a mismatched
 * value fails the cast.
 */
public final class PrimitiveEncoder implements ValueEncoder {

    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                ((ValueWriter) context).writeString((String) value);
                return;
            default:
                Boolean bool = (Boolean) value;
                ((ValueWriter) context).writeBoolean(bool.booleanValue());
                return;
        }
    }
}
