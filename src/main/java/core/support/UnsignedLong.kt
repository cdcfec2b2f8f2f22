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
