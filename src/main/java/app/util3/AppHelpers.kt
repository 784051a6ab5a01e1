/*
 * Collects stateless helpers: integer codes turned into status names, name suffixes and byte
 * multipliers; string builders that join prefixes, numbers and nullable parts; one-element
 * iterators for the Android coroutine exception handler and dispatcher factory; and Room
 * schema-check helpers. The only internal calls are the aliases in AppHelpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.android.AndroidExceptionPreHandler
import java.util.ServiceConfigurationError

/**
 * Codes 1 to 5 map to names, and any other code returns the text "null", not a null reference.
 */
fun migrationStatusName(status: Int): String = when (status) {
    1 -> "ATTEMPT_MIGRATION"
    2 -> "NOT_GENERATED"
    3 -> "UNREGISTERED"
    4 -> "REGISTERED"
    5 -> "REGISTER_ERROR"
    else -> "null"
}

fun configStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    else -> "null"
}

/**
 * Extends configStatusName's numbering with 3 for AUTH_ERROR, and unknown codes again give "null".
 */
fun authStatusName(status: Int): String = when (status) {
    1 -> "OK"
    2 -> "BAD_CONFIG"
    3 -> "AUTH_ERROR"
    else -> "null"
}

/**
 * Unlike the name functions, this throws NullPointerException for an unknown code. Read against
 * migrationStatusName, only REGISTERED (4) and REGISTER_ERROR (5) count as terminal.
 */
fun isTerminalStatus(status: Int): Boolean = when (status) {
    1, 2, 3 -> false
    4, 5 -> true
    else -> throw NullPointerException()
}

fun rowSuffix(type: Int): String = when (type) {
    1 -> "_fstec"
    2 -> "_fsntc"
    3 -> "_tsns"
    4 -> "_fr_tot"
    5 -> "_fr_slo"
    6 -> "_fr_fzn"
    else -> throw NullPointerException()
}

fun columnSuffix(type: Int): String = when (type) {
    1 -> "_as"
    2 -> "_astui"
    3 -> "_astfd"
    4 -> "_asti"
    5 -> "_fs"
    6 -> "_bs"
    else -> throw NullPointerException()
}

/**
 * The result is computed in Long because the first factor is 1024L: unit 1 gives 1024 to the
 * fourth power, 1,099,511,627,776, which would overflow Int, and unit 4 gives 1024.
 */
fun unitBytes(unit: Int): Long = when (unit) {
    1 -> 1024L * 1024 * 1024 * 1024
    2 -> 1024L * 1024 * 1024
    3 -> 1024L * 1024
    4 -> 1024L
    5 -> 1L
    else -> throw NullPointerException()
}

fun syncModeName(mode: Int): String = when (mode) {
    1 -> "BASE"
    2 -> "REALTIME"
    else -> throw NullPointerException()
}

/**
 * StringBuilder writes a null separator as "null": joinWithTwoInts(3, 4, "v", ".") gives "v3.4",
 * and with a null separator it gives "v3null4".
 */
fun joinWithTwoInts(first: Int, second: Int, prefix: String, separator: String?): String =
    StringBuilder(prefix).append(first).append(separator).append(second).toString()

fun joinWithInt(value: Int, prefix: String, suffix: String?): String =
    StringBuilder(prefix).append(value).append(suffix).toString()

fun appendLong(value: Long, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

/**
 * This uses the boxed runtime type, so classNameWith(5, "!") gives "java.lang.Integer!".
 */
fun classNameWith(number: Number, suffix: String): String =
    number.javaClass.name + suffix

fun appendObject(value: Any?, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

fun joinThree(first: String, second: String?, third: String?): String =
    StringBuilder(first).append(second).append(third).toString()

fun concatFour(first: String?, second: String?, third: String?, fourth: String?): String =
    first + second + third + fourth

/**
 * Appends to the caller's builder, so the result keeps its earlier contents and the builder stays
 * changed.
 */
fun appendIntAndChar(builder: StringBuilder, value: Int, char: Char): String {
    builder.append(value)
    builder.append(char)
    return builder.toString()
}

fun appendFour(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

fun builderOfFive(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

/**
 * Any failure building the handler is rethrown as ServiceConfigurationError with the original as
 * its cause.
 */
fun exceptionHandlerIterator(): Iterator<CoroutineExceptionHandler> {
    try {
        return listOf<CoroutineExceptionHandler>(AndroidExceptionPreHandler()).iterator()
    } catch (t: Throwable) {
        throw ServiceConfigurationError(t.message, t)
    }
}

/**
 * Integer division truncates before scaling: scaleAndOffset(7, 2, 10, 1) computes 7/2 = 3, then
 * 30, then 31. A zero divisor throws ArithmeticException.
 */
fun scaleAndOffset(value: Int, divisor: Int, factor: Int, offset: Int): Int {
    return value / divisor * factor + offset
}

fun buildFour(first: String, second: String?, third: String?, fourth: String?): String =
    StringBuilder(first).append(second).append(third).append(fourth).toString()

internal fun dispatcherFactoryIterator(): Iterator<AndroidDispatcherFactory> {
    try {
        return listOf(AndroidDispatcherFactory()).iterator()
    } catch (t: Throwable) {
        throw ServiceConfigurationError(t.message, t)
    }
}

/**
 * The outlined helpers under the names the generated Room code calls, from Java and Kotlin alike
 * (a file facade would not be reachable from Kotlin as `AppHelpers.x`).
 */
object AppHelpers {
    /**
     * Stores the column under name, replacing any earlier entry, and returns a new empty set sized
     * by capacity; a negative capacity throws IllegalArgumentException.
     */
    @JvmStatic
    fun <T> putAndCreateSet(
        map: HashMap<String, TableInfo.Column>,
        name: String,
        column: TableInfo.Column,
        capacity: Int
    ): HashSet<T> {
        map.put(name, column)
        return HashSet(capacity)
    }

    @JvmStatic
    fun <T> putColumnAndCreateSet(map: HashMap<String, TableInfo.Column>, name: String, column: TableInfo.Column, capacity: Int): HashSet<T> =
        putAndCreateSet(map, name, column, capacity)

    /**
     * Runs the query only for its effect, closing the cursor unread, then reports whether db is
     * inside a transaction at that point.
     */
    @JvmStatic
    fun checkInTransaction(db: SupportSQLiteDatabase, sql: String): Boolean {
        db.query(sql).close()
        return db.inTransaction()
    }

    @JvmStatic
    fun queryInTransaction(db: SupportSQLiteDatabase, sql: String): Boolean = checkInTransaction(db, sql)

    /**
     * Each TableInfo is written through its toString, and a null one as "null".
     */
    @JvmStatic
    fun buildTableDiff(prefix: String, first: TableInfo?, separator: String?, second: TableInfo?): String =
        StringBuilder(prefix).append(first).append(separator).append(second).toString()

    @JvmStatic
    fun concat(prefix: String, first: TableInfo?, separator: String?, second: TableInfo?): String =
        buildTableDiff(prefix, first, separator, second)

    @JvmStatic
    fun joinMessage(prefix: String, first: TableInfo?, separator: String?, second: TableInfo?): String =
        buildTableDiff(prefix, first, separator, second)
}
