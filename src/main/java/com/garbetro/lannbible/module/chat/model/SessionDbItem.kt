package com.garbetro.lannbible.module.chat.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 lets Room assign the next key on insert.
 */
@Entity(tableName = "session")
data class SessionDbItem(@PrimaryKey(autoGenerate = true) val id: Int, val title: String?, val userId: Int)
