package app.cleanup

/** The screens' clean-up on destroy: it releases the loading dialog shown over them. */
typealias ActivityCleanup = animation.LoadingDialog
