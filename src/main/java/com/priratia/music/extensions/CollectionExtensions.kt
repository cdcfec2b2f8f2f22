/*
 * Small list and array helpers that build bracketed comma-joined strings, compare two lists index
 * by index and move one element.
 */
package com.priratia.music.extensions

fun IntArray.intArrayToString(): String {
    return this.joinToString(", ", "[", "]")
}

fun LongArray.longArrayToString(): String {
    return this.joinToString(", ", "[", "]")
}

fun Array<*>.objectArrayToString(): String {
    return this.joinToString(", ", "[", "]")
}

inline fun <T, R> List<T>.elementsEqualBy(other: List<R>, by: (T, R) -> Boolean): Boolean {
    if (this.size != other.size) { return false }

    this.forEachIndexed { index, item ->
        if (!by(item, other[index])) return false
    }

    return true
}

/**
 * Returns a moved copy, and the insert index counts positions after removal, so [a, b, c] moved
 * from 0 to 2 gives [b, c, a]. A null list gives an empty list.
 */
fun <T> moveElement(list: List<T>?, fromIndex: Int, toIndex: Int): List<T> {
    if (list == null) return emptyList()
    val mutableList = list.toMutableList()
    val element = mutableList.removeAt(fromIndex)
    mutableList.add(toIndex, element)
    return mutableList
}
