/*
 * Holds the default entry that protobuf-lite uses for a map field whose keys and values are both
 * strings. It is built once in a static block that reuses one field type for both.
 */
package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class StringMapDefaults {

    public static final MapEntryLite DEFAULT_STRING_MAP;

    static {
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        DEFAULT_STRING_MAP = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
    }
}
