/*
 * Six player states; ordinals follow declaration order, from PAUSE at 0 through DOWNLOADING at 5.
 */
package app.download

enum class PlaybackState { PAUSE, PLAYING, LOADING, END, INIT_DOWNLOADING, DOWNLOADING }
