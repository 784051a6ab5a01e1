package app.dialog

import app.animation.LoadingDialog

/** The loading dialog currently showing, so the next caller can dismiss it first. */
object DialogHolder {
    @JvmStatic
    var dialog: LoadingDialog? = null
}
