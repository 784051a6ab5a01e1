/*
 * Returns the id of the given IdentifiedEntry.
 */
package app.ads2

object EntryIdReference {
    fun get(receiver: IdentifiedEntry): String {
        return receiver.id
    }
}
