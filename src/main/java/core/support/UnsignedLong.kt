package core.support

/**
 * Stores 64 bits in a signed Long but orders and prints them as unsigned; equal only to another
 * UnsignedLong with the same bits.
 */
class UnsignedLong private constructor(private val value: Long): Comparable<UnsignedLong> {
    fun getValue(): Long { return value }

    override operator fun compareTo(other: UnsignedLong): Int {
        val otherValue = other.getValue()
        return compareUnsigned(getValue(), otherValue)
    }

    override fun equals(other: Any?): Boolean{
        return equalsImpl(value, other)
    }

    override fun hashCode(): Int{
        return hashCodeImpl(value)
    }

    override fun toString(): String{
        return toStringImpl(value)
    }

    companion object{
        @JvmStatic
        fun fromLong(value: Long): Long{
            return value
        }

        @JvmStatic
        fun equalsImpl(l: Long, o: Any?): Boolean{
            if(o !is UnsignedLong){
                return false
            }
            return l == (o as UnsignedLong).getValue()
        }

        @JvmStatic
        fun hashCodeImpl(l: Long): Int{
            return l.hashCode()
        }

        @JvmStatic
        fun toStringImpl(l: Long): String{
            // Always base 10, e.g. a stored -1 prints as 18446744073709551615.
            return toUnsignedString(l, 10)
        }
    }
}

/**
 * e.g. -1 (all bits set) sorts above Long.MAX_VALUE.
 */
fun compareUnsigned(a: Long, b: Long): Int{
    // flipping the sign bit maps unsigned order onto signed order, then compare a to b as signed longs
    val a = a.xor(Long.MIN_VALUE)
    val b = b.xor(Long.MIN_VALUE)

    return a.compareTo(b)
}
fun toUnsignedString(value: Long, radix: Int): String{
    if(value >= 0){
        return value.toString(radix)
    }
    /*
    unsigned long is slice of range 0..2^64-1
    there is no negative representation of such, but toString(radix) requires sign, so special handling is needed
    long value may be split to two parts - "for positive value" and "sign bit"
     */

    val quotient = (value ushr 1) / radix * 2
    // quotient is the unsigned quotient or one short of it, so this remainder lies in 0 until 2*radix.
    val remainder = value - quotient * radix

    // A remainder of radix or more means the quotient was one short, so carry one into it.
    return if(remainder < radix) quotient.toString(radix) + remainder.toString(radix)
    else (quotient + 1).toString(radix) + (remainder - radix).toString(radix)
}
