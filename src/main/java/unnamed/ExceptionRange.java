package unnamed;

final class ExceptionRange extends ExceptionEntry {
  ExceptionRange(int codeLen, int startPc, int endPc) {
    super(codeLen, startPc, endPc);
  }

  final String getDescriptor() {
    return "<noException>";
  }

  final String getClassName() {
    return "<noException>";
  }
}
