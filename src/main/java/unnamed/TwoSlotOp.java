package unnamed;

final class TwoSlotOp extends MultiSlotOp {

  TwoSlotOp(int position, int opcode, int index) {
    super(position, 1, index);
    this.slotCount = 2;
  }

}
