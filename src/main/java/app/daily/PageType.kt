/*
 * Two page kinds; ordinals follow declaration order, with PLAY_PAGE at 0 and READ_PAGE at 1.
 */
package app.daily

enum class PageType { PLAY_PAGE, READ_PAGE }
