/*
 * Base for operations that have no child operations.
 */
package unnamed;

abstract class NoResultOp extends Operation {

  NoResultOp(int position, int size) {
    super(position, size);
  }

  public final int getChildCount() {
    return 0;
  }

}
