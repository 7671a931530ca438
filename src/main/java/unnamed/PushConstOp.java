package unnamed;

import java.io.PrintStream;

/**
 * Load from a local slot. Pushes the variable as it stands at this instruction.
 */
final class PushConstOp extends ConcatSequence {
  private static final String OBJECT = "Ljava/lang/Object;";
  private String descriptor;
  private int slot;
  private MethodContext frame;

  PushConstOp(int position, int size, String descriptor, int slot) {
    super(position, size);
    this.descriptor = descriptor;
    this.slot = slot;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.frame = context;
  }

  /**
   * Only on the first visit: the slot is recorded with the load's own descriptor.
   */
  public final void prepare(Stack stack, CodeContext node) {
    if (input == null) {
      frame.setLocal(slot, index, descriptor);
      super.prepare(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    LocalVariableRef ref = new LocalVariableRef(frame, slot, index);
    // the load instruction says what kind of value it is, where the slot
    // is shared by variables of other kinds
    ref.kind = descriptor;
    return stack.push(ref);
  }

  /**
   * True when the other operation is an increment or a store on the same slot.
   */
  final boolean matches(Operation sink) {
    if (sink instanceof IncrementOp) {
      IncrementOp inc = (IncrementOp)sink;
      if (slot == inc.slot) {
        return true;
      }
    } else if (sink instanceof PopOp) {
      PopOp pop = (PopOp)sink;
      if (slot == pop.slot) {
        return true;
      }
    }
    return false;
  }

  /**
   * Without debug info, a load used where a boolean, char, byte or short
   * is needed (returned, passed, stored) tells the variable's type: int
   * is all the bytecode says. Before the variables are resolved it is a
   * hint for them, after that it sets the type.
   */
  final void narrow(String type) {
    // Applies only before resolution, only to slots past the arguments, only with debug info, and
    // only to class or array types other than Object.
    if (!frame.complete && slot >= frame.firstSlot + frame.argSlots
        && frame.debugInfo != null && (type.startsWith("L") || type.startsWith("["))
        && !type.equals(OBJECT)) {
      // Values of different classes merge into an Object variable (the
      // class hierarchy is not known here): a use that needs a class
      // tells which one
      LocalVar var = frame.getLocal(slot, index);
      // Only an Object or "A" descriptor is replaced, so a more specific class already set is
      // kept.
      if (var.descriptor.equals(OBJECT) || var.descriptor.equals("A")) {
        var.descriptor = type;
        var.name = frame.nameForType(type);
      }
      // A class or array type never reaches the primitive checks below.
      return;
    }
    // From here on, only boolean, char, byte or short ("Z", "C", "B", "S") on non-argument slots
    // before resolution count.
    if (frame.complete || slot < frame.firstSlot + frame.argSlots
        || type.length() != 1 || "ZCBS".indexOf(type) < 0) {
      return;
    }
    if (frame.debugInfo == null) {
      // With no debug info, the type is set directly with 'U'.
      frame.setLocalType(slot, index, type, 'U');
      return;
    }
    LocalVar var = frame.getLocal(slot, index);
    // "W" is always replaced. "I" or "Y" is replaced by any of these types except "Z".
    if (var.descriptor.equals("W")
        || !type.equals("Z") && "IY".indexOf(var.descriptor) >= 0) {
      var.descriptor = type;
      var.name = frame.nameForType(type);
    }
  }

  final void print(PrintStream out) {
    out.println("push " + frame.getLocal(slot, index));
  }

}
