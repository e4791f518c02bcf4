package com.zenneza.emojistitch.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's sticker packages (one of them the draft) and the icons each one holds. */
class EmojiDatabase(context: Context) :
    SQLiteOpenHelper(context, "emoji_stitch.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE sticker_package (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, is_draft INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE icon (id INTEGER PRIMARY KEY AUTOINCREMENT, package_id INTEGER NOT NULL REFERENCES sticker_package(id), path TEXT NOT NULL, UNIQUE (package_id, path))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun draftPackageId(): Long? =
        readableDatabase.rawQuery("SELECT id FROM sticker_package WHERE is_draft = 1", null).use {
            if (it.moveToFirst()) it.getLong(0) else null
        }

    fun addPackage(name: String, isDraft: Boolean): Long =
        writableDatabase.insertOrThrow("sticker_package", null, ContentValues().apply {
            put("name", name)
            put("is_draft", isDraft)
        })

    /** Adds each icon path to the package once; a path it already holds is skipped. */
    fun addIcons(packageId: Long, paths: List<String>) {
        for (path in paths) {
            writableDatabase.insertWithOnConflict("icon", null, ContentValues().apply {
                put("package_id", packageId)
                put("path", path)
            }, SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    /** Each package's name with how many icons it holds, in the order they were made. */
    fun packagesWithIconCount(): List<Pair<String, Int>> = readableDatabase.rawQuery(
        "SELECT p.name, COUNT(i.id) FROM sticker_package p LEFT JOIN icon i ON i.package_id = p.id GROUP BY p.id ORDER BY p.id",
        null
    ).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getInt(1) else null }.toList()
    }
}
