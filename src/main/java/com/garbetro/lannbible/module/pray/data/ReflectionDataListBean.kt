/*
 * Gson maps the two JSON keys given by @SerializedName onto a total count and a list of reflection
 * items.
 */
package com.garbetro.lannbible.module.pray.data

import com.google.gson.annotations.SerializedName

data class ReflectionDataListBean(@SerializedName("iokeu") val total:Int, @SerializedName("qull") val list: List<ReflectionItemBean>)
