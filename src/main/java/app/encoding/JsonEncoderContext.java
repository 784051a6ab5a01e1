/*
 * Streams Java values as JSON through an android.util.JsonWriter over the given Writer.
 * encodeValue picks a form by type in a fixed order: null, numbers, arrays and collections,
 * string-keyed maps, registered object encoders, registered value encoders, enums, and finally the
 * fallback encoder. Object encoders write fields back through the add overloads, and value
 * encoders write through writeBoolean/writeString, all on the same writer. encodeField writes a
 * name followed by its value and applies the ignoreNulls rule.
 */
package app.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import writer.EncodingException;
import writer.FieldDescriptor;
import writer.ObjectEncoder;
import writer.ObjectEncoderContext;
import writer.ValueEncoder;
import writer.ValueWriter;

public final class JsonEncoderContext implements ObjectEncoderContext, ValueWriter {
    /**
     * Final and set true in the constructor, so ensureOpen passes on every call to this context.
     */
    public final boolean open;
    public final ObjectEncoder fallbackEncoder;
    public final Map<Class<?>, ObjectEncoder> encoders;
    public final boolean ignoreNulls;
    public final JsonWriter writer;
    public final Map<Class<?>, ValueEncoder> valueEncoders;

    public JsonEncoderContext(Writer output, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.open = true;
        this.writer = new JsonWriter(output);
        this.encoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    public final JsonEncoderContext encodeValue(Object value) throws IOException {
        JsonWriter jsonWriter = this.writer;
        // A value matching several branches takes the first. A Number is written directly even if
        // an encoder is registered for its class, and Collections and Maps never reach the
        // registered encoders.
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
            return this;
        } else if (value.getClass().isArray()) {
            if (value instanceof byte[]) {
                ensureOpen();
                // Byte arrays become one Base64 string, not a JSON array. Flag 2 is
                // Base64.NO_WRAP, which keeps line breaks out of the string.
                jsonWriter.value(Base64.encodeToString((byte[]) value, 2));
                return this;
            }
            jsonWriter.beginArray();
            int index = 0;
            if (value instanceof int[]) {
                for (int intValue : (int[]) value) {
                    jsonWriter.value(intValue);
                }
            } else if (value instanceof long[]) {
                for (long longValue : (long[]) value) {
                    ensureOpen();
                    jsonWriter.value(longValue);
                }
            } else if (value instanceof double[]) {
                for (double doubleValue : (double[]) value) {
                    jsonWriter.value(doubleValue);
                }
            } else if (value instanceof boolean[]) {
                for (boolean boolValue : (boolean[]) value) {
                    jsonWriter.value(boolValue);
                }
            } else if (value instanceof Number[]) {
                int length = ((Number[]) value).length;
                while (index < length) {
                    encodeValue(((Number[]) value)[index]);
                    index++;
                }
            } else {
                int length2 = ((Object[]) value).length;
                while (index < length2) {
                    encodeValue(((Object[]) value)[index]);
                    index++;
                }
            }
            jsonWriter.endArray();
            return this;
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) value) {
                encodeValue(element);
            }
            jsonWriter.endArray();
            return this;
        } else if (value instanceof Map) {
            // Each entry becomes a named field through encodeField, so ignoreNulls also drops null
            // map values. A non-String key fails with EncodingException carrying the cast error.
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    encodeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        } else {
            Class<?> cls = value.getClass();
            // Lookups use the exact runtime class, so a subclass of a registered type falls
            // through. Strings and Booleans also arrive here, and they need a registered value
            // encoder or they end in the fallback.
            ObjectEncoder objectEncoder = this.encoders.get(cls);
            if (objectEncoder != null) {
                // Object encoders only emit fields, so the braces are written around them here.
                jsonWriter.beginObject();
                objectEncoder.encode(value, this);
                jsonWriter.endObject();
                return this;
            }
            ValueEncoder valueEncoder = this.valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(value, this);
                return this;
            } else if (value instanceof Enum) {
                if (value instanceof NumberedEnum) {
                    int number = ((NumberedEnum) value).getNumber();
                    ensureOpen();
                    jsonWriter.value(number);
                } else {
                    String name = ((Enum) value).name();
                    ensureOpen();
                    jsonWriter.value(name);
                }
                return this;
            } else {
                // Unmatched values get braces around the fallback encoder, which may throw after
                // beginObject has already been written.
                jsonWriter.beginObject();
                this.fallbackEncoder.encode(value, this);
                jsonWriter.endObject();
                return this;
            }
        }
    }

    /**
     * With ignoreNulls false, a null still writes the name and null, e.g. {"a":null}. With it
     * true, neither is written, leaving {}.
     */
    public final JsonEncoderContext encodeField(Object value, String name) throws IOException {
        if (!this.ignoreNulls) {
            ensureOpen();
            JsonWriter jsonWriter = this.writer;
            jsonWriter.name(name);
            if (value == null) {
                jsonWriter.nullValue();
            } else {
                encodeValue(value);
            }
        } else if (value != null) {
            ensureOpen();
            this.writer.name(name);
            encodeValue(value);
        }
        return this;
    }

    public final void ensureOpen() {
        if (this.open) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        encodeField(value, fieldDescriptor.name);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(boolean value) throws IOException {
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeString(String value) throws IOException {
        ensureOpen();
        this.writer.value(value);
        return this;
    }
}
