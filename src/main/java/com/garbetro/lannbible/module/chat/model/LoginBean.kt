package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are non-null; upic, supa_no, nicName and new_user use different wire names.
 */
data class LoginBean(
    @SerializedName("aw_pxe")
    val aw_pxe: String,

    @SerializedName("babano_iotas")
    val babano_iotas: String,

    @SerializedName("hnvc")
    val upic: String,

    @SerializedName("jioe_tt")
    val supa_no: Int,

    @SerializedName("kyynboa_jpubt")
    val kyynboa_jpubt: String,

    @SerializedName("oubusgvx")
    val nicName: String,

    @SerializedName("oyh_lodk")
    val new_user: Int,

    @SerializedName("ryf")
    val ryf: String
)
