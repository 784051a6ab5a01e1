/*
 * Room entity for the chat table; an item inserted with id 0 gets an id assigned by Room.
 */
package com.garbetro.lannbible.module.chat.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat")
data class ChatDbItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val index: Int,
    var like: Int, //like state
    val type: Int
)
