package app.encoding;

import java.io.IOException;
import java.util.Map;

import descriptors.MapEntryFields;

import writer.EncodingException;
import writer.ObjectEncoder;
import writer.ObjectEncoderContext;

/**
 * Only kind 1 encodes anything. Every other kind throws EncodingException naming the value's
 * class.
 */
public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            // Writes the KEY field and then the VALUE field. Null keys or values follow the
            // context's null handling.
            case 1: {
                Map.Entry entry = (Map.Entry) value;
                ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
                Object key = entry.getKey();
                encoderContext.add(MapEntryFields.KEY, key);
                encoderContext.add(MapEntryFields.VALUE, entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
