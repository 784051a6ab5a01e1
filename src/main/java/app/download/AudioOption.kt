/*
 * AudioOption is another name for AudioOptionMode; both denote the same enum.
 */
package app.download

typealias AudioOption = AudioOptionMode
