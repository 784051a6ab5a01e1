/*
 * Pairs a title with its list of option strings.
 */
package com.garbetro.lannbible.module.chat.model

data class OptionContent(val title: String, val options: List<String>)
