package com.garbetro.lannbible.module.chat.model

import k5.b_2

/**
 * All fields are non-null; upic, supa_no, nicName and new_user use different b_2 names.
 */
data class LoginBean(
    @b_2("aw_pxe")
    val aw_pxe: String,

    @b_2("babano_iotas")
    val babano_iotas: String,

    @b_2("hnvc")
    val upic: String,

    @b_2("jioe_tt")
    val supa_no: Int,

    @b_2("kyynboa_jpubt")
    val kyynboa_jpubt: String,

    @b_2("oubusgvx")
    val nicName: String,

    @b_2("oyh_lodk")
    val new_user: Int,

    @b_2("ryf")
    val ryf: String
)
