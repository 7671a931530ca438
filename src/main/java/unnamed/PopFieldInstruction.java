package unnamed;

import java.io.PrintStream;

final class PopFieldInstruction extends ValueOp
{
	protected int poolIndex;
	protected boolean isStatic;
	private ClassDecompiler2 constantPool;
	private MethodContext classContext;

	PopFieldInstruction(int size, int numLocals, int poolIndex, boolean isStatic)
	{
		super(size, 3);
		this.poolIndex = poolIndex;
		this.isStatic = isStatic;
	}
	
	public final void setContext(ClassDecompiler2 constantPool, MethodContext context)
	{
		this.constantPool = constantPool;
		this.classContext = context;
	}

	public final int getPopCount()
	{
		return isStatic ? 1 : 2;
	}

	public final Stack apply(Stack s)
	{
		s = s.skip(isStatic ? 1 : 2);
		return s;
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
			return new QualifiedName(ref.getParent(), literal, constantPool, classContext, index);
		Expr ref1 = operands[0].build();
		QualifiedAccess vce = new QualifiedAccess(ref1, literal, classContext, index);
		return vce;
	}
}
