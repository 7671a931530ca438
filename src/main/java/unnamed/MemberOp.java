package unnamed;

abstract class MemberOp extends Operation {
  protected String name;
  protected String descriptor;

  MemberOp(int position, int size, String name, String descriptor) {
    super(position, size);
    this.name = name;
    this.descriptor = descriptor;
  }

  public final int getPushCount() {
    return 1;
  }

  final String getDescriptor() {
    return descriptor;
  }

}
