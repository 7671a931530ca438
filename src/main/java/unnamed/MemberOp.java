/*
 * Base for operations that push exactly one result and carry a type and an operator string fixed
 * at construction.
 */
package unnamed;

abstract class MemberOp extends Operation {
  protected String type;
  protected String operator;

  MemberOp(int position, int size, String type, String operator) {
    super(position, size);
    this.type = type;
    this.operator = operator;
  }

  public final int getPushCount() {
    return 1;
  }

  final String getOperator() {
    return operator;
  }

}
