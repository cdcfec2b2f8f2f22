/*
 * Cursor iteration and typed column reads. forEachRow walks the rows from the first one, mapRows
 * collects mapped rows through it, and the column readers pick a getter from the reified type.
 */
package com.priratia.music.extensions

import android.database.Cursor

fun Cursor?.forEachRow(closeCursor: Boolean, each: (Cursor) -> Unit) {
    if (this == null) return
    // An empty cursor fails moveToFirst, so each is never called. A null cursor returns before
    // this point and is not closed.
    if (moveToFirst()) do {
        each(this)
    } while (moveToNext())

    if (closeCursor) {
        close()
    }
}

fun <T> Cursor?.mapRows(closeCursor: Boolean, mapper: (Cursor) -> T): MutableList<T> {
    val list = mutableListOf<T>()
    forEachRow(closeCursor) {
        val item = mapper(it)
        list += item
    }
    return list
}

fun Cursor.getColumnAsString(columnName: String): String {
    val index = getColumnIndex(columnName)
    // A missing column (index -1) and a null value both yield an empty string.
    return if (index != -1) {
        this.getColumnValue<String>(index) ?: ""
    } else {
        ""
    }
}

// Reads the column as T; yields null when the read value is not a T.
inline fun <reified T> Cursor.getColumnValue(index: Int): T? {
    return when (T::class) {
        Short::class -> {
            this.getShort(index) as? T
        }
        Int::class -> {
            this.getInt(index) as? T
        }
        Long::class -> {
            this.getLong(index) as? T
        }
        // Any stored int other than 1, including 0 and 2, reads as false.
        Boolean::class -> {
            (this.getInt(index) == 1) as T
        }
        String::class -> {
            this.getString(index) as? T
        }
        Float::class -> {
            this.getFloat(index) as? T
        }
        Double::class -> {
            this.getDouble(index) as? T
        }
        ByteArray::class -> {
            this.getBlob(index) as? T
        }
        else -> throw IllegalStateException("What do I do with ${T::class.java.simpleName}?")
    }
}
