/*
 * Keeps header names and values as alternating items in one flat list, with each name at an even
 * index and its value at the next odd one. add validates with HeaderChecks before calling
 * addLenient, which trims only the value. get and removeAll match names ignoring case, and build
 * copies the list into HeaderValues, so every item must be a String.
 */
package app.headers

import android.graphics.Path
import app.checks.HeaderChecks
import app.http.HeaderValues
import app.pathutil.PathOps
import app.registry.ValueProvider
import app.shapes.Transform

class Headers(variant: Int) {

  fun add(name: String, value: String) {
    HeaderChecks.checkName(name)
    HeaderChecks.checkValue(value, name)
    addLenient(name, value)
  }

  fun addLine(line: String) {
    // The search starts at index 1 so a leading colon stays in the name: "a: b" gives a and b,
    // ":x:y" gives :x and y, ":y" gives an empty name; line must not be empty.
    val index = line.indexOf(':', startIndex = 1)
    when {
      index != -1 -> addLenient(line.substring(0, index), line.substring(index + 1))
      line[0] == ':' -> addLenient("", line.substring(1)) // Empty header name.
      else -> addLenient("", line) // No header name.
    }
  }

  // Variant 2 presizes the backing list.
  @JvmField
  val entries: ArrayList<Any?> = when (variant) {
    1 -> ArrayList()
    2 -> ArrayList(20)
    3 -> ArrayList()
    else -> ArrayList()
  }

  fun addLenient(name: String, value: String) {
    entries.add(name)
    entries.add(value.trim())
  }

  fun applyTransforms(path: Path) {
    for (i in entries.size - 1 downTo 0) {
      val transform = entries[i] as Transform?
      if (transform != null && !transform.disabled){
        PathOps.applyTransform(
          path,
          transform.xFactor.floatValue() / 100f,
          transform.yFactor.floatValue() / 100f,
          transform.angle.floatValue() / 360f
        )
      }
    }
  }

  fun build(): HeaderValues {
    return HeaderValues(entries.map { it as String }.toTypedArray())
  }

  operator fun get(name: String): String? {
    // Scans pairs from the end, so the latest value for a name wins.
    for (i in entries.size - 2 downTo 0 step 2) {
      if (name.equals(entries[i] as String, ignoreCase = true)) {
        return entries[i + 1] as String?
      }
    }
    return null
  }

  @Synchronized fun findByType(type: Class<*>): ValueProvider<*>? {
    for (i in entries.indices) {
      val state = entries[i] as AttributionState<*>
      if (state.type.isAssignableFrom(type)){
        return state.value
      }
    }
    return null
  }

  fun removeAll(name: String) {
    var i = 0
    var shift = 0
    while (i < entries.size) {
      if (name.equals(entries[i] as String, ignoreCase = true)) {
        entries.removeAt(i); entries.removeAt(i)
        // The next pair slid into index i, so shift cancels the step of 2 and i is checked again;
        // [a,1,A,2] with "a" empties in two passes at i = 0.
        shift -= 2
      }
      i += 2 + shift
      shift = 0
    }
  }
}
