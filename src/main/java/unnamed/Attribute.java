/*
 * Reads one attribute from a class file stream. A two-byte name index is read first and looked up
 * in the constant pool. The name string then picks which subclass constructor reads the rest of
 * the attribute. Each constructor gets the stream positioned just after that index, plus the index
 * itself. Names that match none of the listed ones go to a generic record. The subclasses' write
 * methods emit an attribute onto an output stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A JVM class file has a number of areas where attributes can be attached.
 * Each attribute is read into the subclass that matches its name.
**/

public abstract class Attribute {

  /**
   * Writes an attribute onto a <code>DataOutputStream</code>.
  **/

  public abstract void write(DataOutputStream data) throws IOException;

  /**
   * Read a generic attribute.
  **/

  public static Attribute readAttribute(DataInputStream data, SizedEmittable[] constantPool) throws IOException {
    int attributeNameIndex = data.readUnsignedShort();
    // Tag 1 is the CONSTANT_Utf8 tag in the class file format, and only then is the entry cast to
    // Utf8Info and its text compared. A name index that points at any other kind of entry gives
    // null, and the attribute body is left unread in the stream.
    if (constantPool[attributeNameIndex].tag() == 1) {
      String attributeName = ((Utf8Info)constantPool[attributeNameIndex]).getValue();
      if (attributeName.equals("SourceFile")) {
        return new SourceFileAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("ConstantValue")) {
        return new IndexedEntry(data, attributeNameIndex);
      } else if (attributeName.equals("Code")) {
        return new CodeAttribute(data, attributeNameIndex, constantPool);
      } else if (attributeName.equals("StackMapTable")) {
        return new ConstantPool(data, attributeNameIndex);
      } else if (attributeName.equals("Exceptions")) {
        return new ExceptionsAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("InnerClasses")) {
        return new InnerClassesAttr(data, attributeNameIndex);
      } else if (attributeName.equals("EnclosingMethod")) {
        return new EnclosingMethodAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("Synthetic")) {
        return new StreamEntry(data, attributeNameIndex);
      } else if (attributeName.equals("Signature")) {
        return new SignatureAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("LineNumberTable")) {
        return new InnerClassesAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("LocalVariableTable")) {
        return new ExceptionTableAttribute(data, attributeNameIndex);
      } else if (attributeName.equals("Deprecated")) {
        return new UnknownAttribute2(data, attributeNameIndex);
      } else {
        // Names are matched exactly and case-sensitively, and any name not listed above ends up
        // here.
        return new ByteRecord(data, attributeNameIndex);
      }
    } else {
      return null;
    }
  }

}
