package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Information about what's known about a method at the beginning
 * of the method.  Used for method argument names, types, and
 * corresponding local variable slots.  Other local variables found
 * in the LocalVariableTable are described in this class as well.
 */
final class MethodContext
{
    /**
     * The constant pool reference
     */
    ClassDecompiler2 pool;
    
    /**
     * The type descriptor for this method
     */
    String descriptor;

    /**
     * Local slot used for first argument to method
     */
    int firstSlot;
    
    /**
     * Number of slots for arguments to method
     */
    int argSlots;
    
    /**
     * The arguments and localvars; a Vector of LocalSlot objects
     */
    Vector locals;

    /**
     * Did I get the debugging information?
     */
    boolean complete;
    
    /**
     * The debugging information
     */
    Scope debugInfo;
    
    /**
     * Counts of generated variable names for dedupe
     */
    Hashtable nameCounts;
    
    /**
     * Instance methods reserve slot 0 for "this", so their arguments start at slot 1.
     */
    MethodContext(ClassDecompiler2 pool, boolean isStatic, String descriptor)
    {
        this.pool = pool;
        this.descriptor = descriptor;
        firstSlot = (isStatic ? 0 : 1);
        argSlots = argSlotCount(descriptor);
        this.locals = new Vector();
        complete = false;
        nameCounts = new Hashtable();
    }

    /**
     * Fill in slots for local variables
     *
     * @param in  the .class file containing the table
     */
    final void parseLocals(ByteReader in) throws IOException
    {
        int localVarTableLength = in.readUShort();
        for (int i = 0; i < localVarTableLength; i++)
        {
            int start = in.readUShort();
            // The table stores a start and a length, and end is derived from them. For example,
            // start 4 with length 10 gives end 14.
            int end = start + in.readUShort();
            String name = pool.readPoolRef(in).toString();
            String type = pool.readPoolRef(in).toString();
            int slot = in.readUShort();
            LocalVar entry =
                new LocalVar(slot, name, type, start, end, pool);
            slotEntry(entry.index).addVar(entry);
        }
        // complete is set even for an empty table. From then on, initialize and setLocalType
        // fabricate no types.
        complete = true;
    }

    /**
     * Access an entry in the locals vector for a particular slot
     */
    private LocalSlot slotEntry(int slot)
    {
        // setSize pads the vector with nulls, so slots that were skipped stay null until first
        // used.
        if (slot >= locals.size())
            locals.setSize(slot + 1);
        LocalSlot info = (LocalSlot) locals.elementAt(slot);
        if (info == null)
        {
            info = new LocalSlot(slot);
            locals.setElementAt(info, slot);
        }
        return info;
    }

    /**
     * Retrieve or create the LocalVar at a particular slot.
     *
     * @param slot   index in the local variable table
     * @param pc  position in LocalVar table for this slot
     */
    final LocalVar getLocal(int slot, int pc)
    {
        LocalSlot info = slotEntry(slot);
        LocalVar local = info.varAt(pc);
        if (local == null)
        {
            // Make up a name for this variable
            local = new LocalVar(slot,
                ("local" + (slot - firstSlot - argSlots + 1)),
                "<unknownType>", pool);
            info.addVar(local);
        }
        return local;
    }

    /**
     * The variable of the table that a slot holds at a position, if any
     */
    final LocalVar varInSlot(int slot, int pc)
    {
        if (slot >= locals.size() || locals.elementAt(slot) == null)
            return null;
        return ((LocalSlot) locals.elementAt(slot)).varAt(pc);
    }

    /**
     * Returns the "i"th argument to the current method.
     *
     * @param index  which argument
     * @return the corresponding local variable
     */
    final LocalVar getArgument(int index)
    {
        // Skip past the "this" reference if appropriate
        int slot = firstSlot;

        // Skip past the slots taken by the preceding arguments
        for (int i = 0; i < index; i++)
        {
            // Long and double arguments take two slots, so each step uses the previous argument's
            // size. getLocal creates a placeholder if the slot is empty.
            slot += getLocal(slot, 0).slotSize();
        }

        // Now get and return the local for this slot
        return getLocal(slot, 0);
    }

    /**
     * Return a list of the variables of all slots at one position
     *
     * @param codeOffset  position to look up in each slot
     * @return an enumeration whose elements are LocalVars
     */
    final Enumeration localsAt(int codeOffset)
    {
        Vector locals2 = new Vector();
        for (int i = 0; i < locals.size(); i++)
        {
            LocalSlot slot = (LocalSlot) locals.elementAt(i);
            if (slot != null)
            {
                LocalVar info = slot.varAt(codeOffset);
                if (info != null)
                    locals2.addElement(info);
            }
        }
        return locals2.elements();
    }

    /**
     * All the variables of the method, in any slot and at any position:
     * a field that has a variable's name anywhere in the method is
     * qualified all through it, as a variable's scope starts already in
     * its own initializer
     *
     * @return an enumeration whose elements are LocalVars
     */
    final Enumeration allLocals()
    {
        Vector all = new Vector();
        for (int i = 0; i < locals.size(); i++)
        {
            LocalSlot slot = (LocalSlot) locals.elementAt(i);
            for (int j = 0; slot != null && j < slot.vars.size(); j++)
            {
                if (slot.vars.elementAt(j) != null)
                    all.addElement(slot.vars.elementAt(j));
            }
        }
        return all.elements();
    }

    /**
     * Parse a Java field signature and add parameters to the method
     * context corresponding to each parameter
     */
    private void parseArgTypes()
    {
        // j starts at 1 to skip "(". Each parameter gets a variable valid at every position.
        int slot = firstSlot;
        int j = 1;
        while (descriptor.charAt(j) != ')')
        {
            int k = j;
            while (descriptor.charAt(k) == '[')
            {
                k++;
            }
            char ch = descriptor.charAt(k);
            if (ch == 'L')
            {
                // Skip over internal Java class name
                while (descriptor.charAt(k) != ';')
                {
                    k++;
                }
            }

            // Create a new local variable slot for this parameter
            String sig = descriptor.substring(j, k + 1);
            ScopedName name = nameForType(sig);
            LocalVar slotInfo = new LocalVar(slot, name, sig, pool);
            slotEntry(slot).addVar(slotInfo);

            j = k + 1;
            slot += slotInfo.slotSize();
        }
    }

    final void initialize()
    {
        // Make up generic information for cases where none is available.
        if (!complete)
        {
            // Create the usual "this" argument
            if (firstSlot > 0)
            {
                String sig = "L" + pool.thisClass.getParent().toString() + ";";
                LocalVar slotInfo =
                    new LocalVar(0, "this", sig, pool);
                slotEntry(0).addVar(slotInfo);
            }

            // Create arguments, but not yet with assignments, since that
            // only applies to cases where there was no debugging
            // information.
            parseArgTypes();
        }
    }

    /**
     * Set the major type for this slot to something known, based on a
     * descriptor.  If the debugging information is lacking, use this 
     * information to set the variable type as well.
     *
     * @param slot   the slot to update
     * @param pc  index into LocalVar table
     * @param descriptor  the Java descriptor
     * @param kind 'L' for local variable table, 'S' for stack map, 'X' for use
     */
    final void setLocalType(int slot, int pc, String descriptor, char kind)
    {
        // If we're actually messing with a real variable, make sure that the
        // type is right.
        if (slot >= firstSlot + argSlots)
        {
            // Add this type hint to the slot
            LocalSlot info = slotEntry(slot);
            info.addRange(pc, descriptor, kind);

            // If we don't have good debugging info, fabricate it.
            if (!complete)
            {
                // Merge what we know with reasonable guesses for things we
                // couldn't determine.
                LocalVar local = getLocal(slot, pc);
                // Without debug info, a stack map type replaces the guess outright. Table and use
                // hints are merged with the guess instead.
                if (kind != 'S')
                    descriptor =
                        Declarator.mergeTypes(local.descriptor,
                            descriptor);
                descriptor.equals("<unknownType>");
                local.descriptor = descriptor;
            }
            else if (kind == 'S' && info.varAt(pc) == null)
            {
                // javac's own temporaries (string switch, synchronized)
                // have no entry in the table: name them all the same
                LocalVar local = new LocalVar(slot,
                    ("local" + (slot - firstSlot - argSlots + 1)),
                    descriptor, pc, Integer.MAX_VALUE, pool);
                int i = 0;
                while (i < info.vars.size() && ((LocalVar) info.vars
                    .elementAt(i)).isStartedAt(pc))
                    i++;
                info.vars.insertElementAt(local, i);
            }
        }
    }

    /**
     * Set the major type for this slot to something known, based on a
     * descriptor in the local variable table.
     *
     * @param slot   the slot to update
     * @param pc  index into LocalVar table
     * @param descriptor  the Java type descriptor
     */
    final void setLocal(int slot, int pc, String descriptor)
    {
        setLocalType(slot, pc, descriptor, 'L');
    }

    /**
     * Set the major type for this slot to something known, based on a
     * descriptor in the stack map table.
     *
     * @param slot   the slot to update
     * @param pc  index into LocalVar table
     * @param descriptor  the Java type descriptor
     */
    final void setLocalStack(int slot, int pc, String descriptor)
    {
        setLocalType(slot, pc, descriptor, 'S');
    }

    /**
     * Set the minor type for this slot to something known.
     *
     * @param expr   expression to get slot from if it's a local variable ref
     * @param pc  index into LocalVar table
     */
    final void markUsed(Expr expr, int pc)
    {
        // Only needed without debug info. "Y" is a use hint that nameForType turns into "n".
        if (!complete && expr instanceof LocalVariableRef)
        {
            setLocalType(((LocalVariableRef) expr).slot, pc, "Y", 'X');
        }
    }

    /**
     * Generate a variable name without duplicates
     */
    private ScopedName uniqueName(String base)
    {
        // Each base has its own counter. "n" is rewritten to i, j or k and counted again, and that
        // loop ends because none of them is "n".
        while (true)
        {
            Integer val = (Integer) nameCounts.get(base);
            int index = (val == null) ? 1 : val.intValue() + 1;
            nameCounts.put(base, new Integer(index));

            if (base.equals("n"))
            {
                // Integers get "i", "j" and "k" in turn instead of "n"
                switch ((index-1) % 3)
                {
                    case 0 :
                        base = "i";
                        break;
                    case 1 :
                        base = "j";
                        break;
                    case 2 :
                        base = "k";
                        break;
                }
                continue;
            }

            return new ScopedName(base, index, this);
        }
    }

    /**
     * Create a simple name for a variable of a certain type
     *
     * @param type  the Java signature of the type
     * @return a unique name
     */
    final ScopedName nameForType(String type)
    {
        StringBuffer result = new StringBuffer();

        // Prefix an "a" for each array dimension
        while (type.startsWith("["))
        {
            // For example, "[[I" gives "aan". Since that is not "n", only plain integers get i, j
            // and k.
            result.append("a");
            type = type.substring(1);
        }

        // Construct the base version of the name based on the component type
        if (type.equals("Z"))
            result.append("flag");
        else if (type.equals("B"))
            result.append("b");
        else if (type.equals("C"))
            result.append("ch");
        else if (type.equals("S"))
            result.append("s");
        else if (type.equals("I"))
            result.append("n");
        else if (type.equals("J"))
            result.append("n");
        else if (type.equals("F"))
            result.append("f");
        else if (type.equals("D"))
            result.append("d");
        else if (type.equals("W"))
            result.append("n");
        else if (type.equals("Y"))
            result.append("n");
        else if (type.startsWith("L"))
        {
            type = type.replace('/', '.');
            type = type.substring(1, type.length() - 1);

            // Exceptions and errors get "e"
            if (type.endsWith("Exception") || type.endsWith("Error"))
            {
                result.append("e");
            }
            // Graphics
            else if (type.equals("java.awt.Graphics"))
            {
                result.append("g");
            }
            // General object.  Use the class name portion as the variable
            // name, with the case of its first letter flipped
            else
            {
                // For example, "Ljava/lang/StringBuffer;" gives "stringBuffer", and a lower-case
                // class "foo" gives "Foo".
                int lastDot = type.lastIndexOf('.');
                type = type.substring(lastDot + 1, type.length());
                char ch = type.charAt(0);
                ch = (Character.isUpperCase(ch)) ? Character.toLowerCase(ch)
                    : Character.toUpperCase(ch);
                result.append(ch);
                result.append(type.substring(1));
            }
        }
        else
        {
            result.append("local");
        }

        return uniqueName(result.toString());
    }

    /**
     * Parse a Java field signature and count how many slots
     * are taken by the arguments
     */
    private int argSlotCount(String descriptor)
    {
        int result = 0;

        for (int i = 0; i < descriptor.length()
            && descriptor.charAt(i) != ')'; i++)
        {
            switch (descriptor.charAt(i))
            {
                case 'D' :
                case 'J' :
                    // A long or double takes two slots, but as an array element type it is part of
                    // a one-slot reference. For example, "(I[JLjava/lang/String;D)V" gives 1 + 1 +
                    // 1 + 2 = 5.
                    result += (descriptor.charAt(i - 1) == '[') ? 1 : 2;
                    break;
                case '(' :
                case '[' :
                    break;
                case 'L' :
                    result++;
                    int start = i;
                    // The class name is skipped up to ";", so letters inside it are not counted as
                    // types.
                    for (i++; descriptor.charAt(i) != ';'; i++)
                        ;
                    pool.registerName(descriptor.substring(start + 1, i));
                    break;
                default :
                    result++;
                    break;
            }
        }
        // The return type's class name is registered too, though it takes no slot.
        String retType = descriptor.substring(descriptor.lastIndexOf(')') + 
            1);
        if (retType.startsWith("L"))
        {
            pool.registerName(retType.substring(1, retType.length() - 1));
        }
        return result;
    }
}
