/*
 * A pool reference whose type is the descriptor of the entry at its nameAndTypeIndex in the owning
 * pool, looked up when asked.
 */
package unnamed;

import java.io.IOException;

class TypedRef extends IndexedConstant
{
        TypedRef(ByteReader in, ClassDecompiler2 constPool)
                throws IOException
        {
                super(in, constPool);
        }

        final String getSignature()
        {
                return this.pool.constantPool[this.nameAndTypeIndex].getDescriptor();
        }
}
