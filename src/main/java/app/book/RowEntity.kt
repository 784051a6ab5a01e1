/*
 * Room entity for the mark table. The secondary constructor stamps updateTime with the current
 * time, and note is @Ignore, so it is never stored or loaded.
 */
package app.book

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "mark")
class RowEntity()  {
      @PrimaryKey(autoGenerate = true)
      var id:Int = 0

      var bookId:String = ""
      var bookName :String = ""
      var chapter :Int = 0
    var rowId :Int = 0
    var rowStr :String = ""
    var updateTime :Long = 0
    @Ignore
    var note :String = ""

    constructor(
        bookId:String,
        bookName:String,
        chapter :Int,
        rowId :Int,
        rowStr :String
    ) : this() {
        this.bookId = bookId
        this.bookName = bookName
        this.chapter = chapter
        this.rowId = rowId
        this.rowStr = rowStr
        updateTime = System.currentTimeMillis()
    }

    /**
     * Splits on commas: "3,4" gives ["3", "4"], and an empty rowStr gives one empty string.
     */
    fun splitRowStr(): List<String> {
        return rowStr.split(",")
    }
}
