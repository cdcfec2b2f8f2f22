/*
 * Represents a major.minor.patch version packed into one Int at construction. That packed value
 * drives comparison, equality and hashing. Every component must lie in 0..255, or construction
 * throws.
 */
package core.support

class SemanticVersion(private val major: Int, private val minor: Int, private val patch: Int): Comparable<SemanticVersion> {
    private val packedValue: Int

    constructor(major: Int, minor: Int): this(major, minor, 0)

    private fun packVersion(major: Int, minor: Int, patch: Int): Int{
        if(major < 0 || major >= 256 || minor < 0 || minor >= 256 || patch < 0 || patch >= 256){
            throw IllegalArgumentException("Version components are out of range: ${major}.${minor}.${patch}")
        }
        // Major goes in bits 16-23, minor in bits 8-15 and patch in bits 0-7; for example, 1.2.3
        // packs to 66051.
        return(major shl 16) + (minor shl 8) + patch
    }

    init{
        packedValue = packVersion(major, minor, patch)
    }

    fun compareVersion(other: SemanticVersion): Int{
        // Packed values never exceed 16777215, so the difference cannot overflow. For example,
        // 1.2.3 against 1.3.0 gives -253.
        return packedValue - other.packedValue
    }

    override fun compareTo(other: SemanticVersion): Int{
        return compareVersion(other)
    }

    override fun equals(other: Any?): Boolean {
        if(this === other)
            return true
        if(other !is SemanticVersion)
            return false
        return packedValue == other.packedValue
    }

    override fun hashCode(): Int {
        return packedValue.hashCode()
    }

    override fun toString(): String{
        return "${major}.${minor}.${patch}"
    }

    companion object{
        @JvmField
        public val ZERO: SemanticVersion = zeroVersion()

        private fun zeroVersion(): SemanticVersion = SemanticVersion(0, 0, 0)
    }
}
