/*
 * Builds a FlatBuffers table with two fields: a byte kind in slot 0 and an offset value in slot 1,
 * each with default 0, so a default value is not written.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableBuilder extends Table {
    public static int createItem(FlatBufferBuilder builder, byte kind, int value) {
        builder.startObject(2);
        // The 4-byte offset is added before the byte, larger field first, so the table packs with
        // less padding.
        TableBuilder.addValue(builder, value);
        TableBuilder.addKind(builder, kind);
        return TableBuilder.endItem(builder);
    }

    public static void addKind(FlatBufferBuilder builder, byte kind) {
        builder.addByte(0, kind, 0);
    }

    public static void addValue(FlatBufferBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static int endItem(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
