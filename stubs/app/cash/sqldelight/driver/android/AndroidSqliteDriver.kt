// Stand-in for SQLDelight's android-driver 2.0.2, which no registry here serves (only its POM):
// an SqlDriver over android.database.sqlite with the one constructor the app calls. It opens the
// named database, creates or migrates it through the schema, binds 0-based parameters and keeps the
// query listeners. It runs no transactions of its own.
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver(
    private val schema: SqlSchema<QueryResult.Value<Unit>>,
    context: Context,
    name: String? = null,
) : SqlDriver {
    private val listeners = LinkedHashMap<String, MutableSet<Query.Listener>>()
    private var creating: SQLiteDatabase? = null
    private val helper = object : SQLiteOpenHelper(context, name, null, schema.version.toInt()) {
        override fun onCreate(db: SQLiteDatabase) = withDatabase(db) { schema.create(this@AndroidSqliteDriver) }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            withDatabase(db) { schema.migrate(this@AndroidSqliteDriver, oldVersion.toLong(), newVersion.toLong()) }
    }
    private val database: SQLiteDatabase get() = creating ?: helper.writableDatabase

    private fun withDatabase(db: SQLiteDatabase, block: () -> Unit) {
        creating = db
        try { block() } finally { creating = null }
    }

    /**
     * The identifier is ignored, and each call compiles its statement afresh. SQLDelight's driver
     * uses the identifier as the key of its compiled-statement cache.
     */
    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val cursor = database.rawQueryWithFactory({ _, driver, editTable, query ->
            binders?.invoke(Binder(query))
            SQLiteCursor(driver, editTable, query)
        }, sql, null, null)
        return cursor.use { mapper(AndroidCursor(it)) }
    }

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> = database.compileStatement(sql).use { statement ->
        binders?.invoke(Binder(statement))
        QueryResult.Value(statement.executeUpdateDelete().toLong())
    }

    /**
     * Any transaction the generated database starts, such as a transaction block, throws here.
     * SQLDelight's driver begins a transaction on the database instead.
     */
    override fun newTransaction(): QueryResult<Transacter.Transaction> = throw UnsupportedOperationException()

    /**
     * Always null here, so no statement ever runs inside a transaction. SQLDelight's driver
     * returns the transaction in progress.
     */
    override fun currentTransaction(): Transacter.Transaction? = null

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) = synchronized(listeners) {
        queryKeys.forEach { listeners.getOrPut(it) { LinkedHashSet() }.add(listener) }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) = synchronized(listeners) {
        queryKeys.forEach { listeners[it]?.remove(listener) }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toTell = synchronized(listeners) { queryKeys.flatMapTo(LinkedHashSet()) { listeners[it].orEmpty() } }
        toTell.forEach { it.queryResultsChanged() }
    }

    override fun close() = helper.close()

    private class Binder(private val program: SQLiteProgram) : SqlPreparedStatement {
        override fun bindBytes(index: Int, bytes: ByteArray?) = if (bytes == null) program.bindNull(index + 1) else program.bindBlob(index + 1, bytes)
        override fun bindLong(index: Int, long: Long?) = if (long == null) program.bindNull(index + 1) else program.bindLong(index + 1, long)
        override fun bindDouble(index: Int, double: Double?) = if (double == null) program.bindNull(index + 1) else program.bindDouble(index + 1, double)
        override fun bindString(index: Int, string: String?) = if (string == null) program.bindNull(index + 1) else program.bindString(index + 1, string)
        override fun bindBoolean(index: Int, boolean: Boolean?) = bindLong(index, boolean?.let { if (it) 1L else 0L })
    }

    private class AndroidCursor(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int): Boolean? = getLong(index)?.let { it == 1L }
    }
}
