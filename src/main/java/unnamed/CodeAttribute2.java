package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The Code attribute of a method as the decompiler sees it: the decoded
 * instructions, indexed by pc in a CodeContext, the exception table, and
 * the driver that folds the instructions into Java statements with the
 * rewrite rules.
 */
final class CodeAttribute2
{
    /**
     * Value types of the typed load, store and return opcodes, in opcode
     * order: int, long, float, double, reference
     */
    private static final String[] TYPES = { "I", "J", "F", "D", "A" };

    /**
     * Element types of the array load and store opcodes, in opcode order;
     * baload and bastore serve byte and boolean arrays alike
     */
    private static final String[] ELEMENT_TYPES =
        { "I", "J", "F", "D", "A", "B", "C", "S" };

    /**
     * Operators of the conditional branches, in opcode order
     */
    private static final String[] CONDITIONS =
        { "==", "!=", "<", ">=", ">", "<=" };

    /**
     * Operators of iadd..drem, ishl..lushr and iand..lxor
     */
    private static final String[] ARITHMETIC = { "+", "-", "*", "/", "%" },
        SHIFTS = { "<<", ">>", ">>>" },
        LOGIC = { "&", "|", "^" };

    /**
     * Target types of the conversions i2l..i2s, in opcode order
     */
    private static final String CONVERSIONS = "JFDIFDIJDIJFBCS";

    /**
     * Element types of newarray, indexed by its atype operand minus 4
     */
    private static final String ARRAY_TYPES = "ZCFDBSIJ";

    /**
     * The rules tried first, in this order on every node, until a full
     * pass over the method changes nothing.
     * <ul>
     * <li>Goto removal first, so that statements meet their successors.
     * <li>On the raw instructions, the specific patterns before the
     *     general ones: iinc, the string and compound assignments (they
     *     need the operator and the dup still raw, so before ApplyRule),
     *     constructor calls (before CallSiteRule takes them as plain
     *     calls), array initializers and toString() chains, then the
     *     generic expression and statement builders.
     * <li>Branches (if, null checks, switch) become condition nodes.
     * <li>Exceptions: synchronized, the finally handler, then the
     *     handler left empty, then try/catch.
     * <li>Conditions: && and || before ?: and before the loops and
     *     if/else that consume them; for before while (a for loop is
     *     also a while loop), while before do/while.
     * <li>Last the rules that drop super() and the trailing return, or
     *     only mark: they must see those statements before BlockChainRule
     *     (deferred) puts them into blocks.
     * </ul>
     */
    private static final Rule[] PENDING = {
        new LocalVarRenumberRule(),
        new IncDecRule(),
        new StringBuilderChainRule(),
        new CompoundAssignRule(),
        new CallExpressionRule(),
        new CallSiteRule(),
        new ArrayInitializerRule(),
        new StringBufferToStringRule(),
        new ApplyRule(),
        new StoreRule(),
        new InvokeRule(),
        new InlineRule(),
        new ReturnRule(),
        new ComparisonRewriter(),
        new NullCheckRewriter(),
        new ChainRewriter(),
        new CatchRewriteRule(),
        new ExceptionHandlerRewrite(),
        new NoExceptionRemover(),
        new TryRule(),
        new BooleanOperatorRule(),
        new SameOperandSwapRule(),
        new ForRewrite(),
        new WhileRewrite(),
        new DoWhileRewrite(),
        new BranchMergeRule(),
        new SelfLoopRule(),
        new SuperCallRule(),
        new DropRule(),
        new CompoundAssignFoldRule(),
        new ConstantFlagRule(),
        new ConstantFlagAssignRule(),
        new FlagRewriter()
    };

    /**
     * The rules tried only when the first list is stuck, because what
     * they do depends on how far the code has been folded: the jsr edges
     * into a finally block are cut only once ExceptionHandlerRewrite has
     * seen them; statements are chained into blocks only when nothing
     * else applies (so that the rules above see single statements); then
     * the loop labels (computed once per loop from the shape of its body)
     * and the break and continue statements that use them. After each
     * change the first list runs again.
     */
    private static final Rule[] DEFERRED = {
        new PushRule(),
        new BlockChainRule(),
        new LoopLabelRewrite(),
        new TempSplitTransform(),
        new TempVarSplitRule()
    };

    /**
     * Arguments and local variable info
     */
    MethodContext info;

    /**
     * The code, one node per instruction, indexed by pc
     */
    CodeContext blocks;

    /**
     * The exception table
     */
    ExceptionEntry[] handlers;

    /**
     * The rules to apply first, and the ones to apply when those are stuck
     */
    Rule[] pendingItems, deferredItems;

    /**
     * What to print as the method body, once decompiled
     */
    CodeContext body;

    /**
     * Why the method did not decompile, or null
     */
    private String error;

    CodeAttribute2(ByteReader in, ClassDecompiler2 pool, MethodContext info)
        throws IOException
    {
        this.info = info;

        // Skip max_stack and max_locals, then read the code
        in.readUShort();
        in.readUShort();
        int length = in.readInt();
        if (length <= 0)
        {
            throw new ParseException("Invalid code length " + length);
        }
        byte[] code = new byte[length];
        in.readFully(code);

        // Decode it, one node per instruction; pc == length is left
        // empty for exception ranges that reach the end of the code
        blocks = new CodeContext(length + 1, info);
        ByteReader reader = new ByteReader(new ByteArrayInputStream(code));
        for (int pc = 0; pc < length;)
        {
            Operation op = decode(reader, pc, reader.readUByte());
            pc += op.getSize();
            if (pc != length - reader.available())
            {
                throw new ParseException("Bad instruction at " + op.getEnd());
            }
            op.setContext(pool, info);
            blocks.addFragment(op);
        }

        // Read the exception table
        handlers = new ExceptionEntry[in.readUShort()];
        for (int i = 0; i < handlers.length; i++)
        {
            handlers[i] = new ExceptionEntry(in, pool);
        }
        blocks.setExceptionHandlers(handlers);

        // Read the attributes of the code
        int attrCount = in.readUShort();
        for (int i = 0; i < attrCount; i++)
        {
            String attrName = pool.readPoolRef(in).toString();
            long attrSize = in.readInt() & 0xffffffffL;
            if (attrName.equals("LocalVariableTable"))
            {
                info.parseLocals(in);
            }
            else
            {
                Logger.log("Ignoring code attribute " + attrName);
                while (attrSize > 0)
                {
                    long skipped = in.skip(attrSize);
                    if (skipped <= 0)
                    {
                        // skip() may stop early; readByte() fails at the end
                        in.readByte();
                        skipped = 1;
                    }
                    attrSize -= skipped;
                }
            }
        }

        pendingItems = PENDING;
        deferredItems = DEFERRED;
    }

    /**
     * Decode one instruction
     *
     * @param code    the code, positioned after the opcode
     * @param pc      where the instruction starts
     * @param opcode  the opcode
     * @return the node for the instruction, which has read its operands
     */
    private static Operation decode(ByteReader code, int pc, int opcode)
        throws IOException
    {
        if (opcode <= 15)
        {
            if (opcode == 0)
                return new Nop(pc, 1);
            if (opcode == 1)
                return new PushConst(pc, 1, "A", "null");
            // 0 and 1 may turn out to be booleans
            if (opcode <= 8)
                return new PushConst(pc, 1, (opcode == 3 || opcode == 4)
                    ? "W" : "I", String.valueOf(opcode - 3));
            if (opcode <= 10)
                return new PushConst(pc, 1, "J", (opcode - 9) + "L");
            if (opcode <= 13)
                return new PushConst(pc, 1, "F", (opcode - 11) + ".0F");
            return new PushConst(pc, 1, "D", (opcode - 14) + ".0");
        }
        if (opcode >= 21 && opcode <= 25)
            return new PushConstOp(pc, 2, TYPES[opcode - 21], code.readUByte());
        if (opcode >= 26 && opcode <= 45)
            return new PushConstOp(pc, 1, TYPES[(opcode - 26) / 4],
                (opcode - 26) % 4);
        if (opcode >= 46 && opcode <= 53)
            return new EmptyArray(pc, 1, ELEMENT_TYPES[opcode - 46]);
        if (opcode >= 54 && opcode <= 58)
            return new PopOp(pc, 2, TYPES[opcode - 54], code.readUByte());
        if (opcode >= 59 && opcode <= 78)
            return new PopOp(pc, 1, TYPES[(opcode - 59) / 4], (opcode - 59) % 4);
        if (opcode >= 79 && opcode <= 86)
            return new Capture(pc, opcode, ELEMENT_TYPES[opcode - 79]);
        if (opcode >= 96 && opcode <= 115)
            return new BinaryOp(pc, 1, TYPES[(opcode - 96) % 4],
                ARITHMETIC[(opcode - 96) / 4]);
        if (opcode >= 116 && opcode <= 119)
            return new UnaryOp(pc, 1, TYPES[opcode - 116], "-");
        if (opcode >= 120 && opcode <= 125)
            return new BinaryOp(pc, 1, TYPES[(opcode - 120) % 2],
                SHIFTS[(opcode - 120) / 2]);
        if (opcode >= 126 && opcode <= 131)
            return new BinaryOp(pc, 1, TYPES[(opcode - 126) % 2],
                LOGIC[(opcode - 126) / 2]);
        if (opcode >= 133 && opcode <= 147)
        {
            String type = CONVERSIONS.substring(opcode - 133, opcode - 132);
            return new UnaryOp(pc, 1, type,
                "(" + Declarator.typeName(type, null) + ")");
        }
        if (opcode >= 153 && opcode <= 158)
            return new IfOp(pc, opcode, CONDITIONS[opcode - 153],
                code.readShort());
        if (opcode >= 159 && opcode <= 166)
            return new CompareIfInstruction(pc, opcode, opcode < 165 ? "I" : "A",
                CONDITIONS[(opcode - 159) % 6], code.readShort());
        if (opcode >= 172 && opcode <= 176)
            return new ReturnOp(pc, opcode, TYPES[opcode - 172]);

        switch (opcode)
        {
            case 16 : // bipush
                return new PushConst(pc, 2, "I", String.valueOf(code.readByte()));
            case 17 : // sipush
                return new PushConst(pc, 3, "I", String.valueOf(code.readShort()));
            case 18 : // ldc
                return new PushLocalOp(pc, 2, code.readUByte());
            case 19 : // ldc_w
            case 20 : // ldc2_w
                return new PushLocalOp(pc, 3, code.readUShort());
            case 87 : // pop
            case 88 : // pop2
                return new DropOp(pc, opcode);
            case 89 : // dup
            case 90 : // dup_x1
            case 91 : // dup_x2
                return new LoopLabel(pc, 1, opcode - 89);
            case 92 : // dup2
            case 93 : // dup2_x1
            case 94 : // dup2_x2
                return new TwoSlotOp(pc, opcode, opcode - 92);
            case 95 : // swap
                return new StringBuilderInit(pc, opcode);
            case 132 : // iinc
                return new IncrementOp(pc, 3, code.readUByte(), code.readByte());
            case 148 : // lcmp
                return new ConstructorCallOp(pc, opcode, "J");
            case 149 : // fcmpl
            case 150 : // fcmpg
                return new ConstructorCallOp(pc, opcode, "F");
            case 151 : // dcmpl
            case 152 : // dcmpg
                return new ConstructorCallOp(pc, opcode, "D");
            case 167 : // goto
                return new GotoOp(pc, 3, code.readShort());
            case 168 : // jsr
                return new ReturnAddressOp(pc, 3, code.readShort());
            case 169 : // ret
                return new EndFinalize(pc, 2, code.readUByte());
            case 170 : // tableswitch
                code.skipBytes(3 - (pc & 3));
                return new TableSwitch(pc, 4 - (pc & 3), code);
            case 171 : // lookupswitch
                code.skipBytes(3 - (pc & 3));
                return new LookupSwitchOp(pc, 4 - (pc & 3), code);
            case 177 : // return
                return new ReturnOp(pc, opcode, "V");
            case 178 : // getstatic
            case 180 : // getfield
                return new LoadLocalOp(pc, opcode, code.readUShort(),
                    opcode == 178);
            case 179 : // putstatic
            case 181 : // putfield
                return new PopFieldInstruction(pc, opcode, code.readUShort(),
                    opcode == 179);
            case 182 : // invokevirtual
            case 183 : // invokespecial
                return new InvokeOp(pc, 3, code.readUShort());
            case 184 : // invokestatic
                return new InvokeStaticInstruction(pc, opcode, code.readUShort());
            case 185 : // invokeinterface; skip the count and the 0
                Operation invoke = new InvokeOp(pc, 5, code.readUShort());
                code.skipBytes(2);
                return invoke;
            case 187 : // new
                return new NewOp(pc, 3, code.readUShort());
            case 188 : // newarray
                int atype = code.readUByte() - 4;
                if (atype < 0 || atype >= ARRAY_TYPES.length())
                    break;
                return new FieldRef(pc, opcode,
                    "[" + ARRAY_TYPES.charAt(atype));
            case 189 : // anewarray
                return new FieldRef(pc, opcode, code.readUShort());
            case 190 : // arraylength
                return new ArrayLengthOp(pc, opcode);
            case 191 : // athrow
                return new ThrowOp(pc, opcode);
            case 192 : // checkcast
                return new CastOp(pc, opcode, code.readUShort());
            case 193 : // instanceof
                return new InstanceOfOp(pc, 3, code.readUShort());
            case 194 : // monitorenter
                return new MonitorEnterOp(pc, opcode);
            case 195 : // monitorexit
                return new UnlockStatement(pc, opcode);
            case 196 : // wide: a u2 local index, and a s2 increment for iinc
                int wideOpcode = code.readUByte();
                int slot = code.readUShort();
                if (wideOpcode == 132)
                    return new IncrementOp(pc, 6, slot, code.readShort());
                if (wideOpcode >= 21 && wideOpcode <= 25)
                    return new PushConstOp(pc, 4, TYPES[wideOpcode - 21], slot);
                if (wideOpcode >= 54 && wideOpcode <= 58)
                    return new PopOp(pc, 4, TYPES[wideOpcode - 54], slot);
                if (wideOpcode == 169)
                    return new EndFinalize(pc, 4, slot);
                break;
            case 197 : // multianewarray
                return new FieldRef(pc, opcode, code.readUShort(),
                    code.readUByte());
            case 198 : // ifnull
                return new IfNullBranch(pc, 3, "==", code.readShort());
            case 199 : // ifnonnull
                return new IfNullBranch(pc, 3, "!=", code.readShort());
            case 200 : // goto_w
                return new GotoOp(pc, 5, code.readInt());
            case 201 : // jsr_w
                return new ReturnAddressOp(pc, 5, code.readInt());
        }
        throw new ParseException("Invalid opcode " + opcode + " at " + pc);
    }

    /**
     * The rule driver: fold the code with a list of rules until a full
     * pass changes nothing. Every rule is tried in list order on each
     * node; a non-null result is a change, and the pass goes on after the
     * node returned. The rules that only record a label or a flag return
     * the node they got: that counts as a change too, since it can enable
     * rules on other nodes, and each of them is guarded against firing
     * twice, so the loop ends.
     *
     * @param list  the rules
     * @param last  true for the rules to try when the others are stuck:
     *              after each of their changes the pending rules run again
     */
    void processItems(Rule[] list, boolean last)
    {
        Rule rule = null;
        try
        {
            boolean changed;
            do
            {
                changed = false;
                for (InsnIterator it = blocks.iterator(); error == null
                    && it.hasNext();)
                {
                    GraphNode node = it.next();
                    for (int i = 0; i < list.length; i++)
                    {
                        GraphNode result = (rule = list[i]).apply(node, blocks);
                        if (result != null)
                        {
                            changed = true;
                            if (last)
                            {
                                processItems(pendingItems, false);
                            }
                            it.seekAfter(result);
                            break;
                        }
                    }
                }
            } while (changed && error == null);
        }
        catch (RuntimeException e)
        {
            fail(rule == null ? "rules" : rule.getClass().getName(), e);
        }
    }

    /**
     * Finish the nodes that remain and make them the body. Code that did
     * not fold into one statement is still printed, node by node.
     */
    void decompile()
    {
        int count = 0;
        for (InsnIterator it = blocks.iterator(); it.hasNext(); count++)
        {
            GraphNode node = it.next();
            try
            {
                node.finish();
            }
            catch (RuntimeException e)
            {
                fail("finish at " + node.getEnd(), e);
            }
        }

        // Print into nowhere, and leave out what cannot be printed, so
        // that one bad method does not lose the class
        PrintStream nowhere = new PrintStream(new OutputStream()
        {
            public void write(int b)
            {
            }
        });
        for (InsnIterator it = blocks.iterator(); it.hasNext();)
        {
            GraphNode node = it.next();
            try
            {
                node.dumpBlock(nowhere, 2, true);
            }
            catch (RuntimeException e)
            {
                blocks.clearFragment(node.getEnd());
                fail("print at " + node.getEnd(), e);
            }
        }

        if (error == null && count > 1)
        {
            error = "code not fully structured, " + count + " parts remain";
        }
        body = blocks;
    }

    /**
     * Remember the first failure
     */
    private void fail(String where, RuntimeException e)
    {
        if (error == null)
        {
            error = where + ": " + e;
        }
    }

    /**
     * Why the method did not decompile
     *
     * @return null when it did, else a message
     */
    String getError()
    {
        return error;
    }
}
