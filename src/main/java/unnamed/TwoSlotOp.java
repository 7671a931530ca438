/*
 * A one-byte LoopLabel whose inherited count is set to 2.
 */
package unnamed;

final class TwoSlotOp extends LoopLabel {

  TwoSlotOp(int position, int opcode, int depth) {
    super(position, 1, depth);
    this.count = 2;
  }

}
