package app.roomdb

import androidx.room.RoomDatabase

/** The entity adapters RoomDaoImpl makes per database; kind names the table of its database. */
class EntityAdapter(val database: RoomDatabase, val kind: Int)
