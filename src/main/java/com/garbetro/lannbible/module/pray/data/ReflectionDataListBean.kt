package com.garbetro.lannbible.module.pray.data

import json.ApiField

data class ReflectionDataListBean(@ApiField("iokeu") val total:Int, @ApiField("qull") val list: List<ReflectionItemBean>)
