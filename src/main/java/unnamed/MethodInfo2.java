package unnamed;

import java.io.IOException;
import java.io.PrintStream;

final class MethodInfo2
{
    /**
     * The constant pool reference
     */
    private ClassDecompiler2 pool;

    /**
     * Method's public/private/etc.
     */
    private AccessFlags accessFlags;
    
    /**
     * Method name
     */
    Declaration name;

    /**
     * Method signature
     */
    private Declaration descriptor;
    
    /**
     * The Code attribute
     */
    CodeAttribute2 code;
    
    /**
     * Why decompiling the code failed before the Code attribute could
     * tell, or null
     */
    String error;
    
    /**
     * Arguments and local variable info
     */
    private MethodContext info;

    /**
     * Exceptions defined for this method
     */
    private Declaration[] exceptions;

    /**
     * Reads one method entry of the class file, in the order access flags, name, descriptor,
     * attributes.
     */
    MethodInfo2(ByteReader in, ClassDecompiler2 pool) throws IOException
    {
        // The constant pool reference
        this.pool = pool;
        
        // Read the the access_flags item
        accessFlags = new AccessFlags(in);

        // Read the name_index item
        name = pool.readPoolRef(in);

        // Read the descriptor_index item
        descriptor = pool.readPoolRef(in);

        // Allocate a MethodContext object to save the code information
        info = new MethodContext(
            pool, accessFlags.isStatic(), descriptor.toString());

        // Read the method attribute count (_attributes_count)
        int attrCount = in.readUShort();
        
        // Read the method attributes table
        for (int i = 0; i < attrCount; i++)
        {
            // Read the attribute name
            String attrName = pool.readPoolRef(in).toString();
            
            // Consume the attributeLength field
            int attrSize = in.readInt();
            
            // Consume the info[] field, depending on the attribute type
            if (attrName.equals("Code"))
            {
                code = new CodeAttribute2(in, pool, info);
            }
            else if (attrName.equals("Exceptions"))
            {
                int excCount = in.readUShort();
                exceptions = new Declaration[excCount];
                for (int j = 0; j < excCount; j++)
                {
                    exceptions[j] = pool.readPoolRef(in);
                }
            }
            else
            {
                Logger.log("Ignoring method attribute " +
                    attrName);
                in.skip(attrSize);
            }
        }

        // If there wasn't a LocalVariableTable,
        // fill in all the types we know for sure
        if (!info.complete)
        {
            // Fill in all the facts in the MethodContext that aren't due
            // to debugging information
            info.initialize();
        }
    }

    /**
     * Is this a static initializer left empty (its constants went to
     * the fields)? It is left out.
     */
    final boolean isEmptyInitializer()
    {
        if (name.toString().equals("<clinit>") && code != null
            && code.body != null && error == null && code.getError() == null)
        {
            java.io.ByteArrayOutputStream text =
                new java.io.ByteArrayOutputStream();
            // The body is printed into a buffer only to test for emptiness. A non-empty
            // initializer is printed again by print.
            code.body.print(new PrintStream(text), 2);
            return text.toString().trim().length() == 0;
        }
        return false;
    }

    /**
     * Dump into Java source code
     * 
     * @param out where to dump to
     */
    final void print(PrintStream out)
    {
        if (isEmptyInitializer())
            return;

        // Convert the type signature into a source form
        MethodSignature sig = new MethodSignature(
            name, descriptor, pool, info);

        // Print the type signature
        // (on methods the volatile and transient bits mean bridge and varargs)
        accessFlags.flags &= ~(AccessFlags.VOLATILE | AccessFlags.TRANSIENT);
        out.print("    ");
        out.print(accessFlags);
        out.print(sig);

        // Print exceptions to be thrown
        if (exceptions != null)
        {
            out.println();
            out.print("        throws ");
            for (int i = 0; i < exceptions.length; i++)
            {
                if (i != 0)
                {
                    out.print(", ");
                }
                out.print(exceptions[i]);
            }
        }
        
        // Was there a Code attribute for this method?
        if (code == null)
        {
            out.println(";");
            return;
        }
        
        // Begin the method body
        out.println();
        out.println("    {");
        
        // Dump the debugging information, if any, then the code
        MethodContext codeInfo = code.info;
        if (codeInfo.debugInfo != null)
        {
            codeInfo.debugInfo.dump(out, 2, "method");
        }
        // An error recorded on the method takes priority over the Code attribute's own error.
        String err = (error != null) ? error : code.getError();
        if (err != null)
        {
            out.println(LocalVar.indent(2) + "// " + err.replace('\n', ' '));
        }
        if (code.body != null)
        {
            code.body.print(out, 2);
        }
        
        // Done with method
        out.println("    }");
    }
}
