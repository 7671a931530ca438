/*
 * Immutable linked stack of expressions: push and pop return other nodes and never change this
 * one, so earlier stacks can still be used. The empty stack is a node whose item is null.
 */
package unnamed;

final class Stack {
  private Stack next;
  private Expr item;

  Stack() {
    next = null;
    item = null;
  }

  private Stack(Stack next, Expr item) {
    this.next = next;
    this.item = item;
  }

  final Expr getItem() {
    return item;
  }

  final Expr getItem(int back) {
    Stack stack = this;
    while (back-- != 0) {
      stack = stack.next;
    }
    return stack.item;
  }

  final Stack push(Expr item) {
    // Pushing null returns the same stack, so a null expression is never stored above the bottom.
    return (item == null) ? this : new Stack(this, item);
  }

  final Stack pop() {
    // Popping the empty stack returns null.
    return next;
  }

  final Stack skip(int n) {
    Stack s = this;
    while (n-- != 0) {
      s = s.next;
    }
    return s;
  }

  /**
   * Shows at most three items, bottom to top, and puts "..." in front when more lie below. For
   * example, a stack holding a, b, c, d with d on top gives "..., b, c, d", while a stack holding
   * a and b gives "a, b".
   */
  private String describe(int level) {
    String description = "";
    if (item != null) {
      if (level == 0) {
        description = "...";
      } else {
        String rest = next.describe(level - 1);
        description = (rest.length() > 0) ? (rest + ", " + item) : item.toString();
      }
    }
    return description;
  }

  public final String toString() {
    return describe(3);
  }

}
