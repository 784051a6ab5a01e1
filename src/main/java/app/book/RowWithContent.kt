/*
 * Room entity for the note table, holding row fields plus a content string. The secondary
 * constructor stamps updateTime with the current time, and note is @Ignore, so it is never
 * persisted.
 */
package app.book

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "note")
class RowWithContent() {
      @PrimaryKey(autoGenerate = true)
      var id:Int = 0

      var bookId:String = ""
      var bookName :String = ""
      var chapter :Int = 0
    var rowId :Int = 0
    var rowStr :String = ""
    var content :String = ""
    var updateTime :Long = 0
    @Ignore
    var note :String = ""

    constructor(
        bookId:String,
        bookName:String,
        chapter :Int,
        rowId :Int,
        rowStr :String,
        content :String
    ) : this() {
        this.bookId = bookId
        this.bookName = bookName
        this.chapter = chapter
        this.rowId = rowId
        this.rowStr = rowStr
        this.content = content
        updateTime = System.currentTimeMillis()
    }

    /**
     * An empty rowStr yields a list holding one empty string, not an empty list.
     */
    fun splitRowStr(): List<String> {
        return rowStr.split(",")
    }
}
