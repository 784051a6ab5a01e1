/*
 * Loads owner.bookPosition into the controller (force bypasses the same-chapter return), resets
 * progress to 0, then decodes page offsets from the controller's current item.
 */
package app.download

class SyncProgressContinuation(
    private val owner: PlayerViewModel,
    private val force: Boolean,
) {
    suspend operator fun invoke() {
        val controller = owner.controller
        controller.loadChapter(owner.bookPosition, force)

        val value = owner.progressLive.value
        if (value == null || value != 0) {
            owner.progressLive.postValue(0)
        }

        owner.loadPageOffsets()
    }
}
