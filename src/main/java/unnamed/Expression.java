/*
 * Models an expression tree: an operand applied to the results of its children. Building replays
 * the children onto a fresh Stack in order, then applies the operand, and the item left is the
 * expression. finish walks the tree once, passing type descriptors down to constants and locals
 * from a called method's descriptor or from the other side of an == or != comparison. negate
 * builds the logical opposite, flipping a comparison operator in place or wrapping the tree in a !
 * node.
 */
package unnamed;

import java.io.PrintStream;

class Expression extends Node
{
	GraphNode operand;
	Expression[] children;

	Expression()
	{
	}

	Expression(GraphNode op, Expression[] children)
	{
		// Takes its range from the first child, whose code comes first, or from the operand when
		// there are no children.
		copyRange((children.length > 0) ? children[0] : op);
		linkTo(op);

		this.operand = op;
		this.children = children;
	}

	public int getPopCount()
	{
		return this.children.length;
	}

	public final int getPushCount()
	{
		return -1;
	}

	public int getLength()
	{
		return this.operand.getLength();
	}

	/**
	 * Children are applied left to right so their values lie on the stack as the operand expects:
	 * for a - b, a is pushed, then b, and the operand pops both.
	 */
	public Stack apply(Stack stack)
	{
		for (int i = 0; i < this.children.length; i++)
			stack = this.children[i].apply(stack);
		return this.operand.apply(stack);
	}

	public Expr build()
	{
		return apply(new Stack()).getItem();
	}

	public String toString()
	{
		return build().toString();
	}

	Expression getChild2(int index)
	{
		return this.children[index];
	}

	public void finish()
	{
		if ((this.operand instanceof Invocation))
		{
			Invocation inv = (Invocation)this.operand;
			Declaration decl = inv.getMemberRef();
			String descr = decl.getSignature();
			// For an instance call child 0 is the receiver, so parameter k of the descriptor
			// belongs to child k + 1; for a static call it belongs to child k.
			int start = inv.isStatic()
						? 0
						: 1;
			if (start > 0 && this.children.length > 0)
			{
				// the receiver is of the class the method is looked up in
				this.children[0].addLabel(receiverType(decl));
			}
			for (int pos = start; pos < this.children.length; ++pos)
			{
				// Each argument gets its parameter's type, and then a cast if it is a constant
				// that needs one.
				this.children[pos] = this.children[pos].addLabel(getParamDescriptor(descr, (pos - start)));
				this.children[pos].castArgument(getParamDescriptor(descr, (pos - start)));
			}
		}

		// Both sides are tried: whichever faces a side already typed Z is labelled Z too.
		if (this.operand instanceof BinaryOp && this.children.length == 2
			&& (((BinaryOp) this.operand).getOperator().equals("==")
				|| ((BinaryOp) this.operand).getOperator().equals("!=")))
		{
			// a boolean compared with what may be a boolean: c ? 1 : 0
			for (int i = 0; i < 2; i++)
				if (this.children[1 - i].build().getSignature().equals("Z"))
					this.children[i] = this.children[i].addLabel("Z");
		}

		// Children are finished after this node's labels are set, so they recurse with those
		// labels in place.
		for (int i = 0; i < this.children.length; ++i)
		{
			this.children[i].finish();
		}
	}

	/**
	 * Passes a type descriptor to a constant or local operand, and for &, | or ^ labelled Z to
	 * each child as well; returns this so callers can store the result back as a child.
	 */
	Expression addLabel(String descriptor)
	{
		if ((this.operand instanceof PushConst))
		{
			((PushConst)this.operand).formatValue(descriptor);
		}
		if (this.operand instanceof PushLocalOp)
		{
			((PushLocalOp) this.operand).formatValue(descriptor);
		}
		if (this.operand instanceof PushConstOp)
		{
			((PushConstOp) this.operand).narrow(descriptor);
		}
		if (this.operand instanceof BinaryOp && descriptor.equals("Z")
			&& "&|^".indexOf(((BinaryOp) this.operand).getOperator()) >= 0)
		{
			// a & b as a boolean: both are booleans
			for (int i = 0; i < this.children.length; i++)
				this.children[i] = this.children[i].addLabel(descriptor);
		}
		return this;
	}

	/**
	 * The type of a method's receiver: the class it is looked up in
	 */
	static String receiverType(Declaration method)
	{
		String owner = method.getParent().getParent().toString();
		// Array classes are already descriptors, such as [I; a plain class a/B becomes La/B;.
		return owner.startsWith("[") ? owner : "L" + owner + ";";
	}

	/**
	 * A byte or short argument needs a cast where a constant would
	 * do for an assignment: f((byte)1)
	 */
	final void castArgument(String descriptor)
	{
		if (this.operand instanceof PushConst)
		{
			((PushConst) this.operand).castArgument(descriptor);
		}
	}

	final Expression negate()
	{
		String negatedOpcode;
		// Only a MemberOp operand's operator is flipped; any other operand gets wrapped in !.
		if ((this.operand instanceof MemberOp))
		{
			String descriptor = ((MemberOp)this.operand).getOperator();
			if (descriptor.equals("=="))
			{
				negatedOpcode = "!=";
			}
			else if (descriptor.equals("!="))
			{
				negatedOpcode = "==";
			}
			else if (descriptor.equals("<"))
			{
				negatedOpcode = ">=";
			}
			else if (descriptor.equals(">"))
			{
				negatedOpcode = "<=";
			}
			else if (descriptor.equals("<="))
			{
				negatedOpcode = ">";
			}
			else if (descriptor.equals(">="))
			{
				negatedOpcode = "<";
			}
			else if (descriptor.equals("&&"))
			{
				negatedOpcode = "||";
			}
			else if (descriptor.equals("||"))
			{
				negatedOpcode = "&&";
			}
			else if (descriptor.equals("!"))
			{
				// Negating a ! drops it, returning its child.
				negatedOpcode = null;
			}
			else
			{
				// Operators with no opposite here, such as +, get wrapped in !.
				negatedOpcode = "!";
			}
		}
		else
		{
			negatedOpcode = "!";
		}

		if (negatedOpcode == null)
		{
			return this.children[0];
		}
		else if (negatedOpcode.equals("!"))
		{
			UnaryOp not = new UnaryOp(getEnd(), 0, "Z", "!");
			return new Expression(not, new Expression[] { this });
		}
		else
		{
			// The node itself is changed, so every holder of this expression sees the flipped
			// form.
			this.operand = new BinaryOp(0, 0, "Z", negatedOpcode);
			if ((negatedOpcode.equals("&&")) || (negatedOpcode.equals("||")))
			{
				// By De Morgan, !(a && b) becomes !a || !b, so each child is negated too.
				for (int i = 0; i < this.children.length; i++)
					this.children[i] = this.children[i].negate();
			}
			return this;
		}
	}

	Expr getLabel()
	{
		return null;
	}

	boolean containsOperand(Expr val)
	{
		// Compares printed text, so two trees that print the same count as a match.
		if (toString().equals(val.toString()))
		{
			return true;
		}
		for (int i = 0; i < this.children.length; ++i)
		{
			if (this.children[i].containsOperand(val))
			{
				return true;
			}
		}
		return false;
	}

	public final void dump(PrintStream out, int indentLevel)
	{
		out.println(Node.indent(indentLevel) + "expression " + this);
	}
}
