/*
 * Exposes one stored segment of a BlobStore as an InputStream. The constructor fixes the start
 * position from the segment header and takes the byte budget from its length. Both read methods
 * then advance position through the store's nextPosition and count down remaining, so the two can
 * be mixed on one stream.
 */
package app.blob;

import java.io.IOException;
import java.io.InputStream;

public final class SegmentInputStream extends InputStream {
    public int remaining;
    public final BlobStore store;
    public int position;

    public SegmentInputStream(BlobStore bucket, SegmentHeader segment) {
        this.store = bucket;
        // The payload is read from 4 bytes past the segment offset. A segment length of 0 makes
        // the first read of either kind return -1.
        this.position = bucket.nextPosition(segment.offset + 4);
        this.remaining = segment.length;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (buffer != null) {
            // OR-ing two ints sets the sign bit when either is negative, so this one test rejects
            // a negative offset or length. For example, offset 2 and length 8 pass on a 10-byte
            // buffer, but length 9 fails.
            if ((offset | length) >= 0 && length <= buffer.length - offset) {
                int available = this.remaining;
                if (available > 0) {
                    // Clamps the request to what is left: asking for 100 bytes with 30 remaining
                    // copies 30 and returns 30.
                    if (length > available) {
                        length = available;
                    }
                    int start = this.position;
                    BlobStore blobStore = this.store;
                    blobStore.readAt(start, offset, length, buffer);
                    this.position = blobStore.nextPosition(this.position + length);
                    this.remaining -= length;
                    return length;
                }
                return -1;
            }
            throw new ArrayIndexOutOfBoundsException();
        }
        throw new NullPointerException("buffer");
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        BlobStore blobStore = this.store;
        // The single-byte path seeks the store's file and reads it directly instead of going
        // through readAt.
        blobStore.file.seek(this.position);
        int read = blobStore.file.read();
        this.position = blobStore.nextPosition(this.position + 1);
        this.remaining--;
        return read;
    }
}
