package unnamed;

/**
 * An entry with no catch type of its own; both getters always report "<noException>".
 */
final class ExceptionRange extends ExceptionEntry {
  /**
   * The finally was inlined (javac 1.4 and later), not a jsr subroutine
   */
  boolean inlined;

  ExceptionRange(int handlerPc, int startPc, int endPc) {
    super(handlerPc, startPc, endPc);
  }

  final String getDescriptor() {
    return "<noException>";
  }

  final String getClassName() {
    return "<noException>";
  }
}
