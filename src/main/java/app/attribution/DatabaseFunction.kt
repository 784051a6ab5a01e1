package app.attribution

/** A step run on the event store's database (datatransport's SQLiteEventStore.Function). */
fun interface DatabaseFunction<T, U> {
    fun apply(input: T): U
}
