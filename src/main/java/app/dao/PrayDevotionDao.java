/*
 * Declares the Room queries for daily prayer and devotion rows. Each query matches the given day
 * exactly and, among matching rows, ranks them by how far their month lies from the requested
 * month.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import entity.DevotionEntry;
import entity.Devotion;

@Dao
public interface PrayDevotionDao {

    /*
     * 显示某一天的早晚祷内容：month 要获取数据的公历日期的月份(int)，
     * day 该月的第几天，isMorning 是否为早祷。
     */
    @Query("select * from pray where day = :day and isMorning = :isMorning order by abs(:month -month) limit 2;")
    DevotionEntry getPray(int month, int day, boolean isMorning);

    /** 当天的灵修内容 */
    @Query("select * from devotion where day = :day order by abs(:month-month) limit 1;")
    Devotion getDevotion(int month, int day);

}
