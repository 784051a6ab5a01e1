/*
 * Six download states; ordinals follow declaration order, from STOP at 0 through DOWNLOAD at 5.
 */
package app.download

enum class DownloadStatus { STOP, DOWNLOADING, SUCCESS, COMPLETE, FAILED, DOWNLOAD }
