package unnamed;

final class ConstructorCallOp extends BinaryOp {

  ConstructorCallOp(int position, int opcode, String type) {
    super(position, 1, type, "<>");
    // 150 and 152 are fcmpg and dcmpg, 149 and 151 are fcmpl and dcmpl. Any other opcode, such as
    // lcmp, gives 0.
    nan = (opcode == 150 || opcode == 152) ? 1 : (opcode == 149 || opcode == 151) ? -1 : 0;
  }

  final void setOperator(String newOperator) {
    operator = newOperator;
  }

  // what fcmpg/dcmpg (1) or fcmpl/dcmpl (-1) give for NaN; 0 for lcmp
  private final int nan;

  // A jump on (result operator 0) that fires for NaN, where the Java
  // comparison with that operator is false, is the negation of the
  // opposite comparison: take the opposite operator and say so
  final boolean negateForNaN(String operator) {
    // "==" and "!=" never qualify. For example, with nan 1 and ">=", NaN makes the jump fire, so
    // the operator becomes "<".
    if (nan > 0 ? !operator.startsWith(">") : nan == 0 || !operator.startsWith("<")) {
      return false;
    }
    // ">" becomes "<=" and ">=" becomes "<". "<" and "<=" map the same way.
    this.operator = (operator.startsWith("<") ? ">" : "<") + (operator.length() > 1 ? "" : "=");
    return true;
  }

}
