/*
 * Picks a header image URL for the current day from three fixed lists: one for daytime prayer, one
 * for nighttime prayer and one for devotions. Each call reads the day of the year in the device's
 * default time zone and maps it onto a list by remainder. So the choice changes once a day and is
 * the same for every call on that day. Nothing is cached, and the object holds no state besides
 * the lists.
 */
package com.garbetro.lannbible.module.pray.data

import java.util.Calendar
import java.util.TimeZone

object ImageHeadData {

    /**
     * Daytime images, 20 entries. The index used is the day of the year modulo the list size, so
     * the order here decides which day shows which image.
     */
    private val dayOfImage: ArrayList<String> = arrayListOf(
        "https://cdn.example/images/common/webp/20250319173429c50af40b87.webp",
        "https://cdn.example/images/common/webp/202503191734323fd8844dc7.webp",
        "https://cdn.example/images/common/webp/20250319173436d5a13d5bfd.webp",
        "https://cdn.example/images/common/webp/202503191734458ffbd0dc85.webp",
        "https://cdn.example/images/common/webp/202503191734347c9918e44c.webp",
        "https://cdn.example/images/common/webp/20250319173441ba53fa108e.webp",
        "https://cdn.example/images/common/webp/20250319173439f9b110a00e.webp",
        "https://cdn.example/images/common/webp/202503191735015bfd777c06.webp",
        "https://cdn.example/images/common/webp/202503191734434fbda19457.webp",
        "https://cdn.example/images/common/webp/202503191734490988390c25.webp",
        "https://cdn.example/images/common/webp/20250319173447e0506392f1.webp",
        "https://cdn.example/images/common/webp/202503191734560a0155dfda.webp",
        "https://cdn.example/images/common/webp/2025031917345186d8284921.webp",
        "https://cdn.example/images/common/webp/2025031917345471985b4357.webp",
        "https://cdn.example/images/common/webp/20250319173509e8710dbc1d.webp",
        "https://cdn.example/images/common/webp/20250319173459794877c80c.webp",
        "https://cdn.example/images/common/webp/20250319173503848f308203.webp",
        "https://cdn.example/images/common/webp/202503191735124956bcd662.webp",
        "https://cdn.example/images/common/webp/20250319173506042f9e6938.webp",
        "https://cdn.example/images/common/webp/20250319173515563ea10be1.webp"
    )

    /**
     * Nighttime images, 20 entries, chosen the same way as dayOfImage when obtainPrayImage gets
     * isDay false.
     */
    private val nightOfImage: ArrayList<String> = arrayListOf(
        "https://cdn.example/images/common/webp/202503191740030d35fdc4f7.webp",
        "https://cdn.example/images/common/webp/20250319173959b16d4b2696.webp",
        "https://cdn.example/images/common/webp/202503191740052327314a19.webp",
        "https://cdn.example/images/common/webp/20250319174001255173cf94.webp",
        "https://cdn.example/images/common/webp/20250319174024abf1988c87.webp",
        "https://cdn.example/images/common/webp/202503191740083116823c95.webp",
        "https://cdn.example/images/common/webp/20250319174022593e7de0c7.webp",
        "https://cdn.example/images/common/webp/20250319174011b34866da41.webp",
        "https://cdn.example/images/common/webp/20250319174013e361e38543.webp",
        "https://cdn.example/images/common/webp/20250319174016729c21d2ed.webp",
        "https://cdn.example/images/common/webp/202503191740179ee5cb1976.webp",
        "https://cdn.example/images/common/webp/2025031917401970f414af12.webp",
        "https://cdn.example/images/common/webp/20250319174033a3fe7e717a.webp",
        "https://cdn.example/images/common/webp/202503191740284f76ca5d87.webp",
        "https://cdn.example/images/common/webp/20250319174026b7b6cb6ae6.webp",
        "https://cdn.example/images/common/webp/20250319174035f2773555d7.webp",
        "https://cdn.example/images/common/webp/20250319174031a8089ec122.webp",
        "https://cdn.example/images/common/webp/202503191740423500a2490f.webp",
        "https://cdn.example/images/common/webp/202503191740400c7e1eb786.webp",
        "https://cdn.example/images/common/webp/20250319174038e0f4a5dbe7.webp"
    )

    /**
     * Devotion images for obtainDevImage. Like the other lists, this one must stay non-empty,
     * since taking a remainder by a size of 0 throws ArithmeticException.
     */
    private val devOfImage: ArrayList<String> = arrayListOf(
        "https://cdn.example/images/common/webp/20250319172919aa26e94ad1.webp",
        "https://cdn.example/images/common/webp/20250319172849216f6a94d1.webp",
        "https://cdn.example/images/common/webp/202503191729051265f2747f.webp",
        "https://cdn.example/images/common/webp/2025031917285174f169e6f5.webp",
        "https://cdn.example/images/common/webp/20250319172854b3ebe4090e.webp",
        "https://cdn.example/images/common/webp/202503191728565807ab1130.webp",
        "https://cdn.example/images/common/webp/2025031917285840a90fdf70.webp",
        "https://cdn.example/images/common/webp/20250319172903a78fd2bfd2.webp",
        "https://cdn.example/images/common/webp/202503191729350250f6d59e.webp",
        "https://cdn.example/images/common/webp/202503191729080fe6ee3bae.webp",
        "https://cdn.example/images/common/webp/202503191729115d14bd0c9c.webp",
        "https://cdn.example/images/common/webp/202503191729152828f770cd.webp",
        "https://cdn.example/images/common/webp/202503191729184349c3bd61.webp",
        "https://cdn.example/images/common/webp/202503191729201fbf980b00.webp",
        "https://cdn.example/images/common/webp/20250319172922d6ef8fe9e5.webp",
        "https://cdn.example/images/common/webp/202503191729308ad861ff94.webp",
        "https://cdn.example/images/common/webp/202503191729251d0eb6a25b.webp",
        "https://cdn.example/images/common/webp/20250319172928d92564059b.webp",
        "https://cdn.example/images/common/webp/20250319172935c0c381842c.webp",
        "https://cdn.example/images/common/webp/20250319172933822be6dad4.webp"
    )

    fun obtainDevImage(): String{
        val c: Calendar = Calendar.getInstance(TimeZone.getDefault())
        // DAY_OF_YEAR runs from 1 to 365 or 366, so with 20 entries day 1 gives index 1, day 20
        // gives index 0, and day 45 gives 45 % 20 = 5. The cycle restarts each January: day 365
        // gives index 5, then day 1 of the next year gives index 1.
        return devOfImage[c[Calendar.DAY_OF_YEAR] % devOfImage.size]
    }

    fun obtainPrayImage(isDay: Boolean = true): String{
        val c: Calendar = Calendar.getInstance(TimeZone.getDefault())
        // Day and night use the same index, so on day 45 both return entry 5 of their own list.
        // Through the default argument, a call with no argument returns the daytime image.
        return if(isDay) dayOfImage[c[Calendar.DAY_OF_YEAR] % dayOfImage.size] else nightOfImage[c[Calendar.DAY_OF_YEAR] % nightOfImage.size]
    }

}
