/*
 * Calls a stored producer and checks its result by id: a ViewModelStoreOwner for ids 0, 2 and any
 * other value, a List for 1, and a preferences File for 3; a result of another type throws
 * ClassCastException.
 */
package app.home

import androidx.lifecycle.ViewModelStoreOwner
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException

// `$id` selects which of the merged producer bodies runs.
class ProducerLambda(
  public val `producer`: () -> Any?,
  public val `$id`: Int,
) : () -> Any? {
  public override operator fun invoke(): Any? = when (`$id`) {
    0 -> `producer`() as ViewModelStoreOwner
    // A peer-verification SSL failure thrown by the producer yields an empty list instead.
    1 -> try {
      `producer`() as List<*>
    } catch (e: SSLPeerUnverifiedException) {
      emptyList<Any?>()
    }
    2 -> `producer`() as ViewModelStoreOwner
    3 -> {
      val f = `producer`() as File
      // For example "a.preferences_pb" passes and returns its absolute file, while a name with no
      // dot compares "" and throws.
      if (f.name.substringAfterLast('.', "") != "preferences_pb") {
        throw IllegalStateException("""File extension for file: $f does not match required extension for Preferences file: preferences_pb""")
      }
      f.absoluteFile
    }
    else -> `producer`() as ViewModelStoreOwner
  }
}
