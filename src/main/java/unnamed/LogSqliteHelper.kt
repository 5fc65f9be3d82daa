/*
 * Keeps upload records in a single SQLite table named log, with columns guid, upload_time and
 * type. insertLog binds its values as arguments.
 */
package unnamed

import android.content.Context
import android.database.sqlite.*

class LogSqliteHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE log (guid TEXT, upload_time INTEGER, type INTEGER)")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insertLog(context: Context, guid: String?, time: Long, type: Int) =
            writableDatabase.execSQL("INSERT INTO log VALUES (?, ?, ?)", arrayOf<Any?>(guid, time, type))

    // Reads every row into LogItems in the order SQLite returns them, leaving out type. use closes
    // the cursor once the list is built.
    fun queryLogs(context: Context) = readableDatabase.rawQuery("SELECT guid, upload_time FROM log", null).use {
        List(it.count) { i -> it.moveToPosition(i); LogItem(it.getString(0), it.getLong(1)) }
    }
}
