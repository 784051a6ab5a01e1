/*
 * Object encoder whose behaviour depends on kind. Kind 1 writes a Map.Entry as two fields named
 * key and value. Every other kind throws EncodingException naming the value's class, which fits
 * the fallback role when no encoder is registered.
 */
package app.encoding;

import java.io.IOException;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class MapEntryEncoder implements ObjectEncoder {
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1: {
                // E.g. the entry "a"=1 in a JSON context gives {"key":"a","value":1}. A value that
                // is not a Map.Entry fails with ClassCastException.
                Map.Entry entry = (Map.Entry) value;
                ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
                Object key = entry.getKey();
                encoderContext.add(KEY, key);
                encoderContext.add(VALUE, entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
