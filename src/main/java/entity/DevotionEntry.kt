package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A morning or evening prayer row of the prebuilt pray_devotion databases. */
@Entity(tableName = "pray")
class DevotionEntry(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val month: Int,
    val day: Int,
    @ColumnInfo(name = "isMorning") val isAM: Boolean,
    val daily: String,
    val index: String,
    val content: String,
    val inspiration: String,
    val tag: String?,
    val version: Int = 0,
)
