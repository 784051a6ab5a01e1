package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A devotion row of the prebuilt pray_devotion databases. */
@Entity(tableName = "devotion")
class Devotion(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val month: Int,
    val day: Int,
    val index: String,
    val daily: String,
    val content: String,
    val authorName: String,
    val authorAvatar: String,
    val authorAvatarBlur: String?,
    val title: String?,
    val prayer: String?,
    val version: Int,
)
