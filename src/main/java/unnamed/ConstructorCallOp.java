package unnamed;

final class ConstructorCallOp extends BinaryOp {

  ConstructorCallOp(int position, int opcode, String fullClassName) {
    super(position, 1, fullClassName, "<>");
  }

  final void setDescriptor(String newDescriptor) {
    descriptor = newDescriptor;
  }

}
