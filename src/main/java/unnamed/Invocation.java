/*
 * Models a method call instruction: the stack effects come from the referenced member's
 * descriptor, apply replaces the popped receiver and arguments with a call expression when the
 * method returns a value, and createExpression builds the call for void methods. Subclasses
 * override the boolean hooks to mark static, constructor, this and super calls. setContext must
 * run first, since every descriptor lookup reads the stored constant pool.
 */
package unnamed;

import java.io.PrintStream;

class Invocation extends Operation
{
	protected int poolIndex;
	protected ClassDecompiler2 constantPool;
	private MethodContext context;
	
	Invocation(int position, int size, int poolIndex)
	{
		super(position, size);
		this.poolIndex = poolIndex;
	}
	
	public final void setContext(ClassDecompiler2 constantPool, MethodContext context)
	{
		this.constantPool = constantPool;
		this.context = context;
	}

	public final int getPopCount()
	{
		int count = 0;
		String sig = constantPool.constantPool[poolIndex].getSignature();
		// Starts at 1 to skip '('; each parameter counts once, '[' adds nothing, and an object
		// type skips to ';'. Example: (I[JLjava/lang/String;)V gives 3, plus 1 for a receiver when
		// not static.
		for (int i=1;;i++)
		{
			char c = sig.charAt(i);
			if (c == ')')
				break;
			else if (c != '[')
				count++;
			if (c == 'L')
			{
				for (;;)
				{
					c = sig.charAt(++i);
					if (c == ';')
						break;
				}
			}
		}
		if (!isStatic())
			count++;
		return count;
	}

	public final int getPushCount()
	{
		if (!getReturnType().equals("V"))
			return 1;
		else
			return 0;
	}

	private String getReturnType()
	{
		String sig = constantPool.constantPool[poolIndex].getSignature();
		// Everything after ')', e.g. V for (I)V.
		return sig.substring(sig.indexOf(')') + 1);
	}

	public final Stack apply(Stack stack)
	{
		Expr t = null;
		if (getPushCount() > 0)
		{
			int count = isStatic() ? getPopCount() : getPopCount()-1;
			Expr[] args = new Expr[count];
			// Item 0 is the top of the stack, so the last argument comes from item 0 and the
			// receiver sits just below the first argument, at item count.
			for (int j=0;j<count;j++)
				args[j] = stack.getItem(count - 1 - j);
			Declaration ref = constantPool.constantPool[poolIndex];
			CallExpression mce = new CallExpression(getReturnType(), ref.getName(), args);
			if (isStatic())
				t = new QualifiedName(ref.getParent(), mce, constantPool, context, index);
			else if (isSuperReceiver(stack.getItem(count)))
				t = new SuperRef(mce);
			else
				t = new QualifiedAccess(stack.getItem(count), mce, context, index);
		}
		stack = stack.skip(getPopCount());
		stack = stack.push(t);
		return stack;
	}
	
	final Expr createExpression(Stack stack)
	{
		// Calls that return a value are handled by apply, so they get null here.
		if (getPushCount() > 0)
			return null;
		int count = isStatic() ? getPopCount() : getPopCount()-1;
		Expr[] args = new Expr[count];
		for (int j=0;j<count;j++)
			args[j] = stack.getItem(count - 1 - j);
		Declaration ref = constantPool.constantPool[poolIndex];
		String methodName = ref.getName();
		boolean superCall = isSuperReceiver(stack.getItem(count));
		if (isConstructorCall())
		{
			if (isThisReceiver(stack.getItem(count)))
				methodName = "this";
			else if (superCall)
				methodName = "super";
			// Constructor calls print as this(...) or super(...) directly, so they are not wrapped
			// in SuperRef.
			superCall = false;
		}
		CallExpression mce = new CallExpression(getReturnType(), methodName, args);
		if (isStatic())
			return new QualifiedName(ref.getParent(), mce, constantPool, context, index);
		else if (superCall)
			return new SuperRef(mce);
		else
			return new QualifiedAccess(stack.getItem(count), mce, context, index);
	}
	
	boolean isConstructorCall() { return false; }
	
	boolean isSuperReceiver(Expr e) { return false; }
	
	boolean isThisReceiver(Expr e) { return false; }
	
	boolean isStatic() { return false; }
	
	final Declaration getMemberRef()
	{
		return constantPool.constantPool[poolIndex];
	}
	
	void print(PrintStream os)
	{
		os.println("invoke "+constantPool.constantPool[poolIndex]);
	}
}
