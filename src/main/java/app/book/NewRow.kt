package app.book

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "status")
class NewRow()  {
      /**
       * A value of 0 lets Room assign the key on insert.
       */
      @PrimaryKey(autoGenerate = true)
      var id:Int = 0

      var bookId:String = ""
    var chapter :Int = 0
    @ColumnInfo(name = "row")
    var rowId :Int = 0
    var updateTime :Long = 0

    constructor(
        bookId:String,
        chapter :Int,
        rowId :Int,
    ) : this() {
        this.bookId = bookId
        this.chapter = chapter
        this.rowId = rowId
        // Epoch milliseconds at creation; the no-arg constructor leaves this 0.
        updateTime = System.currentTimeMillis()
    }
}
