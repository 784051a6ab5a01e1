/*
 * Holds one track's fields, turns it into a database item with l stored as a JSON array, and
 * resolves the URL it plays from.
 */
package com.garbetro.lannbible.player

import app.audiodb.AudioDbItem
import app.network.AppUtils
import com.google.gson.Gson

data class AudioItem(val id: Int, var u: String, val m: String, val t: Int, val s: Int, var type: Int, val l: IntArray) {

    /**
     * Mutates u in place, so a second call prefixes the base again.
     */
    fun setBaseUrl(base: String) {
        u = base + u
    }

    fun toAudioDbItem(name: String, chapterKey: Int, gson: Gson): AudioDbItem {
        return AudioDbItem(name, 0, chapterKey, t, s, u, type, gson.toJson(l))

    }

    override fun toString(): String {
        // IntArray has no content-based toString, so l is printed with contentToString.
        return "AudioItem(id=$id, u=$u, m=$m, t=$t, s=$s, type=$type, l=${l.contentToString()})"
    }

    fun url(): String {
        // Absolute URLs are used as they are; relative paths are resolved per language
        if (u.startsWith("http")) return u
        return "https://cdn.audio-host.example/files/${AppUtils.supportedLanguage()}/$u"

    }
}
