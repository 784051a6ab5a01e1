/*
 * Holds the default entry that protobuf-lite uses to read and write a map field with string keys
 * and int64 values.
 */
package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class Int64MapDefaults {

    public static final MapEntryLite DEFAULT_STRING_LONG_MAP = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, 0L);

}
