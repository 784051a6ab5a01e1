package app.download

/** Moves playback to the next or previous chapter and triggers loading via the ViewModel. */
class ChapterStepper(private val owner: PlayerViewModel, private val direction: Int) : () -> Unit {
    override fun invoke(): Unit {
        // Direction 0 steps back one chapter, and any other value steps forward.
        when (direction) {
            0 -> owner.selectIndex(owner.index - 1)
            else -> owner.selectIndex(owner.index + 1)
        }
    }
}
