@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment

internal val HEX_DIGITS =
  "0123456789abcdef".toByteArray()

internal fun Buffer.readUtf8Line(newline: Long): String {
  // newline is the index of the '\n', and a '\r' just before it is dropped too. For "ab\r\n",
  // newline is 3, so "ab" is read and 2 bytes skipped. The newline > 0 check keeps index -1 from
  // being read.
  return if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
    // Read everything until '\r\n', then skip the '\r\n'.
    val result = readUtf8(newline - 1L)
    skip(2L)
    result

  } else {
    // Read everything until '\n', then skip the '\n'.
    val result = readUtf8(newline)
    skip(1L)
    result
  }
}

/** Walks the trie of [options] against this buffer's bytes and returns the index of the matching option. */
internal fun Buffer.selectBytes(options: Options, selectTruncated: Boolean): Int {
  // An empty buffer matches nothing: -2 when truncation is being reported, else -1.
  val head = head ?: return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var triePos = 0
  var prefixIndex = -1

  navigateTrie@ while (true) {
    // Each node starts with its kind: negative means scan that many bytes, otherwise select among
    // that many single bytes. An option index follows if the bytes so far form a whole option, or
    // -1 if not.
    val scanOrSelect = trie[triePos++]

    val possiblePrefixIndex = trie[triePos++]
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }

    val nextStep: Int

    if (s == null) {
      break@navigateTrie
    } else if (scanOrSelect < 0) {
      // Scan: take multiple bytes from the buffer and the options. The number of bytes to take
      // is the absolute value of this number.
      val scanByteCount = -1 * scanOrSelect
      val trieLimit = triePos + scanByteCount
      while (true) {
        // Masking with 0xff compares bytes as unsigned 0..255 values, as the trie stores them.
        val byte = data[pos++].toInt() and 0xff
        if (byte != trie[triePos++]) return prefixIndex // Fail 'cause we found a mismatch.
        val scanComplete = triePos == trieLimit

        // Advance to the next buffer segment if this one is exhausted.
        if (pos == limit) {
          s = s!!.next!!
          pos = s.pos
          data = s.data
          limit = s.limit
          // Segments form a ring, so arriving back at head means the buffer has no more bytes.
          if (s === head) {
            if (!scanComplete) break@navigateTrie // We were exhausted before the scan completed.
            s = null // We were exhausted at the end of the scan.
          }
        }

        if (scanComplete) {
          nextStep = trie[triePos]
          break
        }
      }
    } else {
      // Select: take one byte from the buffer and find a match in the options.
      val selectChoiceCount = scanOrSelect
      val selectByte = data[pos++].toInt() and 0xff
      val selectLimit = triePos + selectChoiceCount
      while (true) {
        if (triePos == selectLimit) return prefixIndex // Fail 'cause we didn't find a match.

        if (selectByte == trie[triePos]) {
          // The choice bytes are followed by their next steps in the same order, so the matching
          // step sits selectChoiceCount entries further on.
          nextStep = trie[triePos + selectChoiceCount]
          break
        }

        triePos++
      }

      // Advance to the next buffer segment if this one is exhausted.
      if (pos == limit) {
        s = s!!.next!!
        pos = s.pos
        data = s.data
        limit = s.limit
        if (s === head) {
          s = null // No more segments! The next trie node will be our last.
        }
      }
    }

    // A non-negative step is the matched option's index. A negative one is the negated trie
    // position of the next node.
    if (nextStep >= 0) return nextStep // Found a match!
    triePos = -nextStep // Found another node to continue the search.
  }

  // We break out of the loop above when we've exhausted the buffer without exhausting the trie.
  if (selectTruncated) return -2 // The trie expects more data.
  return prefixIndex // No match, at least the prefix up to the buffer's current position.
}
