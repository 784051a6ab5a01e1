package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One finished prayer or devotion in pray.db; type 1 morning, 2 evening, 3 devotion. */
@Entity(tableName = "pray_record")
class PrayDayEntry {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "pray_timestamp")
    var timestamp: Long = 0

    /** yyyyMMdd, as DevotionRepository.formatDate gives it. */
    @ColumnInfo(name = "pray_date")
    var dayKey: String = ""

    @ColumnInfo(name = "pray_type")
    var type: Int = 0

    /** Calendar.DAY_OF_WEEK, 1 (Sunday) to 7. */
    @ColumnInfo(name = "day_of_week")
    var dayOfWeek: Int = 0
}
