/*
 * Contract for listing and counting a book's audio records and for producing one AudioDbItem from
 * a book index, chapter index and string.
 */
package app.audiodb;

import java.util.ArrayList;

public interface SheetStateStore {

    //取得记录
    ArrayList loadItems(int bookIndex, String bookName);
  //取得记录数
    int countItems(int bookIndex, String bookName);
    /**
     * 取得单条记录
     */
    AudioDbItem createState(int bookIndex, int chapterIndex, String tmpItemJsonStr);
}
