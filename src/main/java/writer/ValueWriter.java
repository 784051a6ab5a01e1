/*
 * Each write can throw IOException and returns a ValueWriter, so calls can be chained.
 */
package writer;

import java.io.IOException;

public interface ValueWriter {

    ValueWriter writeString(String str) throws IOException;

    ValueWriter writeBoolean(boolean z) throws IOException;

}
