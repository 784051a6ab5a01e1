/*
 * Holds one audio record for a book chapter and turns its stored path into a playable address.
 * Equality, hashing and the text form all use the same eight constructor values, so two items
 * built from the same record match in sets and maps.
 */
package app.audiodb

import app.network.AppUtils

class AudioDbItem(
    val bookName: String,
    val id: Int,
    val chapterIndex: Int,
    val time: Int,
    val size: Int,
    val u: String,
    val type: Int,
    val tl: String
) {

    /**
     * Not part of equals, hashCode or toString, so setting it never changes how items compare.
     */
    var offsets: IntArray? = null

    // Relative paths are resolved against the remote audio library.
    fun getAudioUrl() = u.let {
        // Any value starting with http, including https, is returned unchanged; otherwise the
        // library code and a slash are placed between the fixed prefix and the value.
        if (!it.startsWith("http")) "https://cdn.audio-files.example/library/" + AppUtils.libraryCode() + "/" + it
        else it
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudioDbItem) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (bookName != other.bookName) {
            return false
        }
        if (chapterIndex != other.chapterIndex) {
            return false
        }
        if (u != other.u) {
            return false
        }
        if (time != other.time) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (tl != other.tl) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = (result * 31) + bookName.hashCode()
        result = (result * 31) + chapterIndex.hashCode()
        result = (result * 31) + u.hashCode()
        result = (result * 31) + time.hashCode()
        result = (result * 31) + size.hashCode()
        result = (result * 31) + type.hashCode()
        result = (result * 31) + tl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioDbItem(id=$id, bookName=$bookName, chapterIndex=$chapterIndex, u=" +
                "$u, time=$time, size=$size, type=$type, tl=$tl)"
    }

}
