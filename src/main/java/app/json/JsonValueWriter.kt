/*
 * Wraps one target object, chosen by the constructor and stored in mWriter. Each method casts
 * mWriter to the type it needs, so it works only on an instance built with that type and otherwise
 * throws ClassCastException. The single mIsUnderLock flag changes its role with the target: it
 * marks the first value for comma-separated StringBuilder output, blocks nested runs of b and
 * runSafely, marks the key set as built, and is the fallback result of matches.
 */
package app.json

import C2.e_2
import K.f_2
import U7.C_2
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import androidx.appcompat.widget.ActionMenuView
import app.blob.BlobSink
import app.blob.SegmentInputStream
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.savedstate.F_2
import k.k_2
import k.v_2
import k.w_2
import l.j_2
import t1.z_2

open class JsonValueWriter : w_2, BlobSink {

    // The wrapped target; its type depends on the constructor that was used.
    @JvmField
    val mWriter: Any?

    @JvmField
    var mIsUnderLock: Boolean = false

    constructor(target: Any?) {
        mWriter = target
    }

    constructor(writer: e_2) {
        mWriter = writer
        mIsUnderLock = true
    }

    /**
     * The value 5 gives a Handler on the main looper, which runSafely uses to post deferred runs;
     * any other value gives the SparseBooleanArray that addKey fills and build wraps.
     */
    constructor(initSize: Int) {
        mWriter = when (initSize) {
            5 -> Handler(Looper.getMainLooper(), O3.a_2(1))
            else -> SparseBooleanArray()
        }
    }

    constructor(algorithm: f_2?, locked: Boolean) : this(algorithm) {
        mIsUnderLock = locked
    }

    /**
     * The flag starts set, so the first write adds no separator; for example, writing 3 and then 4
     * yields "3, 4".
     */
    constructor(builder: StringBuilder?) {
        mWriter = builder
        mIsUnderLock = true
    }

    constructor(behavior: BottomSheetBehavior<*>?, locked: Boolean) {
        mWriter = behavior
        mIsUnderLock = locked
    }

    // Appends the value, separating it from the previous one with ", ".
    override fun write(stream: SegmentInputStream?, value: Int) {
        val locked = mIsUnderLock
        val builder = mWriter as StringBuilder
        if (locked) {
            mIsUnderLock = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    override fun b(menu: k_2?, allMenusAreClosing: Boolean) {
        // The flag blocks nested calls: a call made while one is in progress, for example from
        // onPanelClosed, returns at once.
        if (mIsUnderLock) return
        mIsUnderLock = true
        val actionBar = mWriter as F_2
        val menuView: ActionMenuView? = actionBar.a.a.n
        if (menuView != null) {
            val presenter: j_2? = menuView.M
            if (presenter != null) {
                presenter.j()
                val actionButtonPopup: v_2? = presenter.M
                if (actionButtonPopup != null && actionButtonPopup.b()) {
                    actionButtonPopup.j.dismiss()
                }
            }
        }
        // 108 is the support action bar panel feature id.
        actionBar.b.onPanelClosed(108, menu)
        mIsUnderLock = false
    }

    fun addKey(key: Int) {
        j3.c_2.h(!mIsUnderLock)
        (mWriter as SparseBooleanArray).append(key, true)
    }

    fun build(): j3.h {
        j3.c_2.h(!mIsUnderLock)
        // Once built, the flag stays set, so later addKey and build calls pass false to the
        // j3.c_2.h check.
        mIsUnderLock = true
        return j3.h(mWriter as SparseBooleanArray)
    }

    val isLocked: Boolean
        get() {
        return mIsUnderLock
    }

    fun lock() {
        mIsUnderLock = true
    }

    override fun g(subMenu: k_2?): Boolean {
        (mWriter as F_2).b.onMenuOpened(108, subMenu)
        return true
    }

    // Result 0 means true, 1 means false, anything else falls back to the lock flag.
    fun matches(sequence: CharSequence?, count: Int): Boolean {
        // count must lie in 0..length; for example, "abc" with count 4 throws.
        if (sequence == null || count < 0 || sequence.length - count < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = mWriter as f_2?
        if (algorithm == null) {
            return isLocked
        }
        val result = algorithm.a(sequence, count)
        // For example, a result of 2 with the flag set gives true.
        return if (result != 0) (if (result != 1) isLocked else false) else true
    }

    fun unlock() {
        mIsUnderLock = false
    }

    /**
     * The byte is widened to Long and written as decimal text, so -5 becomes "-5".
     */
    fun writeByte(byte: Byte) {
        val writer = mWriter as e_2
        writer.q(byte.toLong().toString())
    }

    fun writeChar(char: Char) {
        val writer = mWriter as e_2
        writer.h(writer.u, 1)
        (writer.v as CharArray)[writer.u++] = char
    }

    fun writeInt(int: Int) {
        val writer = mWriter as e_2
        writer.q(int.toLong().toString())
    }

    fun writeLong(long: Long) {
        val writer = mWriter as e_2
        writer.q(long.toString())
    }

    fun writeRaw(v: String) {
        (mWriter as e_2).q(v)
    }

    fun writeShort(short: Short) {
        val writer = mWriter as e_2
        writer.q(short.toLong().toString())
    }

    // Writes the value in double quotes, escaping characters marked in the escape table.
    fun writeString(value: String) {
        val writer = mWriter as e_2
        // Calls h for the current position u and the value's length plus its two quotes.
        writer.h(writer.u, value.length + 2)
        val chars = writer.v as CharArray
        val start = writer.u
        val firstChar = start + 1
        chars[start] = '"'
        val length = value.length
        // The fast path copies the whole value first and then scans it, moving on while no
        // character is marked.
        value.toCharArray(chars, firstChar, 0, length)
        val end = length + firstChar
        var pos = firstChar
        while (pos < end) {
            val current = chars[pos]
            val markers = C_2.b
            // Characters past the end of the table, or with a zero marker, are kept as copied.
            if (current.code >= markers.size || markers[current.code].toInt() == 0) {
                pos++
                continue
            }
            // Slow path: rewrite the rest of the value with escapes.
            val valueLength = value.length
            // Restarts at the first marked character and overwrites from pos; characters before it
            // stay as already copied.
            for (index in pos - firstChar until valueLength) {
                // h is called with 2 before each character, since a two-char escape may follow.
                writer.h(pos, 2)
                val ch = value[index]
                val escapeMarkers = C_2.b
                if (ch.code < escapeMarkers.size) {
                    val marker = escapeMarkers[ch.code]
                    if (marker.toInt() != 0) {
                        // Marker 1 writes the replacement string from C_2.a in place of the
                        // character; any other nonzero marker writes a backslash followed by the
                        // marker's char.
                        if (marker.toInt() == 1) {
                            val escaped = C_2.a[ch.code]!!
                            writer.h(pos, escaped.length)
                            val target = writer.v as CharArray
                            escaped.toCharArray(target, pos, 0, escaped.length)
                            pos += escaped.length
                            writer.u = pos
                            continue
                        }
                        val target = writer.v as CharArray
                        target[pos] = '\\'
                        target[pos + 1] = marker.toInt().toChar()
                        pos += 2
                        writer.u = pos
                        continue
                    }
                }
                (writer.v as CharArray)[pos] = ch
                pos++
            }
            writer.h(pos, 1)
            (writer.v as CharArray)[pos] = '"'
            writer.u = pos + 1
            return
        }
        // No marked characters were found, so the quote goes right after the copied value, at
        // start + length + 1.
        chars[end] = '"'
        writer.u = end + 1
    }

    // Runs the resource directly unless a run is in progress or deferral is requested.
    @Synchronized
    fun runSafely(resource: z_2?, defer: Boolean) {
        // Runs inline only when no run is in progress and no deferral is requested. Because
        // @Synchronized locks are reentrant, a call made from inside resource.b() on the same
        // thread sees the flag set and is posted instead.
        if (!mIsUnderLock && !defer) {
            mIsUnderLock = true
            resource!!.b()
            // If b() throws, this line is skipped and the flag stays set, so every later call is
            // posted.
            mIsUnderLock = false
        } else {
            (mWriter as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    // Intentionally empty.
    fun beforeValue() {}

    // Intentionally empty.
    fun afterValue() {}
}
