package unnamed;

class BinaryNode extends Expr {
	Expr left, right;
	String operator;
	
	BinaryNode(String type, Expr left, Expr right, String op, int p) {
		super(type, p);
		this.left = left;
		this.right = right;
		operator = op;
		}
	
	public String toString() {
		String result;
		
		result = left.toNestedString(size)+" "+operator+" "+right.toNestedString(size);
		return result;
		}

}
