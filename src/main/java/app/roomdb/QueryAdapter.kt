package app.roomdb

import androidx.room.RoomDatabase

/** The shared statements RoomDaoImpl makes for the audio databases; kind names the statement. */
class QueryAdapter(val database: RoomDatabase, val kind: Int)
