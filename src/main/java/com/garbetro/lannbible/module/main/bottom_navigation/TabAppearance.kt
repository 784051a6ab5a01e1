package com.garbetro.lannbible.module.main.bottom_navigation

/** How a tab looks in one state: icon, text colour, bold text. */
data class TabAppearance(val iconRes: Int, val colorRes: Int, val bold: Boolean)

/** A tab's two looks, unselected and selected. */
class TabStyle(val kind: Int, val normalStyle: TabAppearance, val selectedStyle: TabAppearance)
