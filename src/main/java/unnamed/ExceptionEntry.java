package unnamed;

import java.io.IOException;

class ExceptionEntry {

  int startPc;

  int endPc;

  int handlerPc;

  /**
   * Whether the node at endPc was given a mark (a use) that keeps the
   * code after the range apart; whoever takes the entry takes it back
   */
  boolean endMarked;

  private Declaration catchType;

  /**
   * handlerPc comes first here, unlike the field and class-file order.
   */
  ExceptionEntry(int handlerPc, int startPc, int endPc) {
    this.startPc = startPc;
    this.endPc = endPc;
    this.handlerPc = handlerPc;
  }

  /**
   * Fields are read in class-file order: start, end, handler, then catch type.
   */
  ExceptionEntry(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    startPc = reader.readUShort();
    endPc = reader.readUShort();
    handlerPc = reader.readUShort();
    catchType = pool.readPoolRef(reader);
  }

  String getDescriptor() {
    // A null catch type means any exception; both getters return a placeholder for it.
    if (catchType == null) {
      return "<anyException>";
    }
    return "L" + catchType.getParent().toString() + ";";
  }

  String getClassName() {
    if (catchType == null) {
      return "<anyException>";
    }
    return catchType.toString();
  }
}
