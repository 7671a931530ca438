/*
 * Models a field store that pops the value, plus the object reference for an instance field, and
 * pushes nothing; evaluate renders the field as a name qualified by its class or by the built
 * object expression. setContext must be called before print, getFieldInfo or evaluate, which all
 * read the constant pool.
 */
package unnamed;

import java.io.PrintStream;

final class PopFieldInstruction extends ValueOp
{
	protected int poolIndex;
	protected boolean isStatic;
	private ClassDecompiler2 constantPool;
	private MethodContext context;

	PopFieldInstruction(int position, int opcode, int poolIndex, boolean isStatic)
	{
		super(position, 3);
		this.poolIndex = poolIndex;
		this.isStatic = isStatic;
	}
	
	public final void setContext(ClassDecompiler2 constantPool, MethodContext context)
	{
		this.constantPool = constantPool;
		this.context = context;
	}

	public final int getPopCount()
	{
		return isStatic ? 1 : 2;
	}

	public final Stack apply(Stack s)
	{
		return s.skip(isStatic ? 1 : 2);
	}

	final void print(PrintStream os)
	{
		os.println("pop "+constantPool.constantPool[poolIndex]);
	}

	final FieldInfo getFieldInfo()
	{
		Declaration ref = constantPool.constantPool[poolIndex];
		ClassDecompiler2 thisCd = constantPool;
		FieldInfo f = null;
		// Only fields declared in the class being processed are searched, matched on both name and
		// descriptor.
		if (ref.getParent() == thisCd.thisClass)
		{
			String name = ref.getName();
			String sig = ref.getDescriptor();
			for (int i=0;i<thisCd.fields.length;i++)
			{
				if (thisCd.fields[i].name.toString().equals(name) && thisCd.fields[i].descriptor.toString().equals(sig))
				{
					f = thisCd.fields[i];
					break;
				}
			}
		}
		// A missing or non-final field yields null, so callers get a FieldInfo only for final
		// fields of this class.
		if (f == null || !f.access.isFinal())
			return null;
		else
			return f;
	}

	final Expr evaluate(Expression[] operands)
	{
		Declaration ref = constantPool.constantPool[poolIndex];
		Literal literal = new Literal(ref.getDescriptor(), ref.getName());
		if (isStatic)
			return new QualifiedName(ref.getParent(), literal, constantPool, context, index);
		return new QualifiedAccess(operands[0].build(), literal, context, index);
	}
}
