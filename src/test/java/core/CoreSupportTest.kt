/*
 * Tests the value helpers in core.support and ThrowableUtils: ordering, equality and range checks
 * of SemanticVersion, unsigned printing and comparison of Long values, and handling of suppressed
 * exceptions. They are plain JUnit tests with no Android runtime.
 */
package core

import core.support.SemanticVersion
import core.support.UnsignedLong
import core.support.compareUnsigned
import core.support.toUnsignedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreSupportTest {
    @Test
    fun semanticVersionsOrderByMajorThenMinorThenPatch() {
        // Sorting compares numbers, not text, so 1.10.0 comes after 1.2.4 and 0.255.255 comes
        // before every 1.x. A missing patch counts as 0 for both equality and hashCode.
        val versions = listOf(SemanticVersion(1, 2, 3), SemanticVersion(0, 255, 255), SemanticVersion(1, 10), SemanticVersion(1, 2, 4))
        assertEquals(listOf("0.255.255", "1.2.3", "1.2.4", "1.10.0"), versions.sorted().map { it.toString() })
        assertEquals(SemanticVersion(1, 2, 0), SemanticVersion(1, 2))
        assertEquals(SemanticVersion(1, 2).hashCode(), SemanticVersion(1, 2, 0).hashCode())
        assertNotEquals(SemanticVersion(1, 2, 3), SemanticVersion(1, 3, 2))
        assertNotEquals(SemanticVersion(1, 2, 3), "1.2.3")
        assertEquals(SemanticVersion(0, 0, 0), SemanticVersion.ZERO)
        assertTrue(VersionProvider.getVersion() > SemanticVersion(2, 0, 19))
    }

    @Test
    fun semanticVersionRejectsComponentsOutOfRange() {
        // 255 is the largest accepted component and negatives are refused; the exception message
        // repeats the given components.
        for ((major, minor, patch) in listOf(Triple(256, 0, 0), Triple(0, -1, 0), Triple(0, 0, 256))) {
            try {
                SemanticVersion(major, minor, patch)
                throw AssertionError("$major.$minor.$patch accepted")
            } catch (e: IllegalArgumentException) {
                assertEquals("Version components are out of range: $major.$minor.$patch", e.message)
            }
        }
    }

    @Test
    fun unsignedLongsOrderAndPrintAsUnsigned() {
        // Read as unsigned, -1L is 2^64 - 1 and Long.MIN_VALUE is 2^63. Each negative value must
        // print in radixes 2, 10, 16 and 36 exactly as the JDK's toUnsignedString prints it.
        assertEquals("18446744073709551615", UnsignedLong.toStringImpl(-1L))
        assertEquals("9223372036854775808", UnsignedLong.toStringImpl(Long.MIN_VALUE))
        assertEquals("42", UnsignedLong.toStringImpl(42L))
        for (value in listOf(-1L, -2L, -10L, Long.MIN_VALUE, -7_000_000_000L)) {
            for (radix in listOf(2, 10, 16, 36)) {
                assertEquals(java.lang.Long.toUnsignedString(value, radix), toUnsignedString(value, radix))
            }
        }
        // In unsigned order -1L is the largest value, above Long.MAX_VALUE.
        assertTrue(compareUnsigned(-1L, Long.MAX_VALUE) > 0)
        assertTrue(compareUnsigned(1L, 2L) < 0)
        assertEquals(0, compareUnsigned(-5L, -5L))
        assertFalse(UnsignedLong.equalsImpl(5L, 5L))
        assertEquals(5L.hashCode(), UnsignedLong.hashCodeImpl(5L))
    }

    @Test
    fun throwableHelpersSkipSelfSuppressionAndPrintTheTrace() {
        // Adding an exception as suppressed to itself is skipped without throwing, while a
        // different cause is added once. stackTraceToString returns the full printed trace,
        // including the Suppressed section and this test's frames.
        val error = IllegalStateException("broken")
        ThrowableUtils.addSuppressedException(error, error)
        assertEquals(0, error.suppressed.size)
        val cause = RuntimeException("cause")
        ThrowableUtils.addSuppressedException(error, cause)
        assertEquals(listOf(cause), error.suppressed.toList())
        val trace = ThrowableUtils.stackTraceToString(error)
        assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"))
        assertTrue(trace.contains("Suppressed: java.lang.RuntimeException: cause"))
        assertTrue(trace.contains("at core.CoreSupportTest"))
    }
}
