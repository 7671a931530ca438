/*
 * Parses a Code attribute from a stream and writes it back in the same order: stack and local
 * limits, the bytecode, the exception table and nested attributes. The constructor reads these
 * fields right after the superclass constructor has read from the same stream, so write must emit
 * them in the same order. Each count is read first and sizes the array filled after it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class corresponds to a "Code" attribute.
**/

public final class CodeAttribute extends PrefixedRecord {
  private int maxStack;
  private int maxLocals;
  private int codeLength;
  private int[] code;
  private int exceptionCount;
  private ExceptionTableEntry2[] exceptionTable;
  private int attributeCount;
  private Attribute[] attributes;

  CodeAttribute(DataInputStream data, int nameIndex, SizedEmittable[] constantPool) throws IOException {
    super(data, nameIndex);
    maxStack = data.readUnsignedShort();
    maxLocals = data.readUnsignedShort();
    // The code length is a four-byte count, unlike the two-byte counts around it, and each code
    // byte is kept as an unsigned value from 0 to 255.
    codeLength = data.readInt();
    code = new int[codeLength];
    for (int i = 0; i < codeLength; i++) {
      code[i] = data.readUnsignedByte();
    }
    exceptionCount = data.readUnsignedShort();
    exceptionTable = new ExceptionTableEntry2[exceptionCount];
    for (int i = 0; i < exceptionCount; i++) {
      exceptionTable[i] = new ExceptionTableEntry2(data);
    }
    attributeCount = data.readUnsignedShort();
    attributes = new Attribute[attributeCount];
    for (int i = 0; i < attributeCount; i++) {
      attributes[i] = readAttribute(data, constantPool);
    }
  }

  public final void write(DataOutputStream data) throws IOException {
    super.write(data);
    data.writeShort(maxStack);
    data.writeShort(maxLocals);
    data.writeInt(codeLength);
    for (int i = 0; i < codeLength; i++) {
      // writeByte keeps only the low eight bits, so each stored value from 0 to 255 is written
      // back as the same byte.
      data.writeByte(code[i]);
    }
    data.writeShort(exceptionCount);
    for (int i = 0; i < exceptionCount; i++) {
      ExceptionTableEntry2 m = exceptionTable[i];
      data.writeShort(m.startPc);
      data.writeShort(m.endPc);
      data.writeShort(m.handlerPc);
      data.writeShort(m.catchType);
    }
    data.writeShort(attributeCount);
    for (int i = 0; i < attributeCount; i++) {
      attributes[i].write(data);
    }
  }

}
