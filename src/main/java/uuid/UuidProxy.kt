/*
 * Carries a Uuid's two halves through serialization as two raw longs, most significant first.
 * readExternal fills the fields, then readResolve swaps the proxy for a Uuid.
 */
package uuid

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

class UuidProxy : Externalizable {
    var mostSigBits: Long = 0
    var leastSigBits: Long = 0

    /**
     * An all-zero pair resolves to the shared NIL instance instead of a new object.
     */
    private fun readResolve(): Any {
        return if (mostSigBits == 0L && leastSigBits == 0L) Uuid.NIL else Uuid(mostSigBits, leastSigBits)
    }

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        mostSigBits = input.readLong()
        leastSigBits = input.readLong()
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(mostSigBits)
        output.writeLong(leastSigBits)
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
