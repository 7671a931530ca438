package unnamed;

final class TwoSlotOp extends LoopLabel {

  TwoSlotOp(int position, int opcode, int index) {
    super(position, 1, index);
    this.count = 2;
  }

}
