package reader

/** A panel whose appear animation (AnimatorCallback kind 4) marks it loading while it runs. */
class ChapterPanel {
    var isLoading = false
}
