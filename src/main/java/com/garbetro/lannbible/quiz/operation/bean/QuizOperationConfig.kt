/*
 * A Room row in operation_config that holds a version, a language, a size and a group name; the
 * default id of 0 lets Room assign the key on insert.
 */
package com.garbetro.lannbible.quiz.operation.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "operation_config")
data class QuizOperationConfig(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "version") val version: Long,
    @ColumnInfo(name = "language") val language: String,
    @ColumnInfo(name = "size") var size: Int,
    @ColumnInfo(name = "groupName") var groupName: String
) : Serializable
