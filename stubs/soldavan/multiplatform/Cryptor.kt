// Stand-in for the Soldavan SDK's Cryptor: it decodes NOTHING. decrypt hands the value back
// unchanged, so runs and tests give the app plain config through Remote Config.
// isPassableByFlowControl samples a device: it passes when its id falls in the first `scale`
// of 100 buckets.
package soldavan.multiplatform

class Cryptor {
    fun decrypt(value: String): String = value

    fun isPassableByFlowControl(id: String, scale: Int): Boolean = Math.floorMod(id.hashCode(), 100) < scale
}
