/*
 * Adds suppressed exceptions while skipping self-suppression, which addSuppressed rejects, and
 * renders a stack trace to a String.
 */
package core.support

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.addSuppressedException(exception: Throwable) {
    if(this !== exception) this.addSuppressed(exception)
}

fun Throwable.stackTraceToString(): String{
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    printStackTrace(pw)
    pw.flush()
    return sw.toString()
}
