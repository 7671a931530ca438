/*
 * Reads a class file into memory section by section, lets remapNames rewrite some UTF-8 constants,
 * and writes it back in the same layout. read must run before remapNames or write, since it fills
 * the constant pool and every count and array they use. The pool is kept in a 65536-slot array
 * indexed as in the class file, with a second slot for each long or double entry, and write walks
 * the same indexes so entries come out in their original order. Fields, methods and attributes are
 * parsed with the pool passed to their readers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class ClassPatcher
{
		private int magic;
		private int minorVersion;
		private int majorVersion;
		private int constantPoolCount;
		/**
		 * Indexed as in the class file: slot 0 is never filled, and a long or double also fills
		 * the slot after its own.
		 */
		private SizedEmittable[] constantPool;
		/**
		 * Maps each constant read to its pool index; filled by read and not used by the other
		 * methods here.
		 */
		private Hashtable constantIndexes;

		private int accessFlags;
		private int thisClass;
		private int superClass;

		private int interfaceCount;
		private int[] interfaces;

		private int fieldCount;
		private MemberInfo[] fields;

		private int methodCount;
		private MethodInfo[] methods;

		private int attributeCount;
		private Attribute[] attributes;

		public final void read(DataInputStream in)
                throws IOException
        {
                this.magic = in.readInt();
                this.minorVersion = in.readUnsignedShort();
                this.majorVersion = in.readUnsignedShort();

                this.constantPoolCount = in.readUnsignedShort();
                // Sized for the largest index a two-byte pool reference can hold, so any index
                // from 1 to 65535 fits whatever the declared count.
                this.constantPool = new SizedEmittable[65536];
                this.constantIndexes = new Hashtable();
                // Pool indexes start at 1 and end at count - 1: a count of 10 means entries 1 to
                // 9.
                for (int i = 1; i < this.constantPoolCount; i++)
                {
                        SizedEmittable c;
                        // Each entry starts with a one-byte tag that chooses the reader for its
                        // body.
                        switch (in.readUnsignedByte())
                        {
                        case 1:
                                c = new Utf8Info(in);
                                break;
                        case 3:
                                c = new IntegerInfo(in);
                                break;
                        case 4:
                                c = new FloatInfo(in);
                                break;
                        case 5:
                                c = new LongInfo(in);
                                break;
                        case 6:
                                c = new DoubleInfo(in);
                                break;
                        case 7:
                                c = new ClassInfo(in);
                                break;
                        case 8:
                                c = new ConstantStringInfo(in);
                                break;
                        case 9:
                                c = new FieldRefInfo(in);
                                break;
                        case 10:
                                c = new ConstantMethodRefInfo(in);
                                break;
                        case 11:
                                c = new InterfaceMethodRefInfo(in);
                                break;
                        case 12:
                                c = new NameAndTypeInfo(in);
                                break;
                        default:
                                c = null;
                        }

                        this.constantPool[i] = c;
                        this.constantIndexes.put(c, new Integer(i));
                        // long and double constants take two pool slots
                        if (this.constantPool[i] instanceof DoubleInfo || this.constantPool[i] instanceof LongInfo)
                        {
                                // Skip the next index and store the same object there, so later
                                // entries keep their class-file numbering: a long at 5 fills 5 and
                                // 6, and the next entry is read into 7.
                                i++;
                                this.constantPool[i] = this.constantPool[(i - 1)];
                        }
                }

                // After the pool come the access flags, then the pool indexes of this class and of
                // its superclass.
                this.accessFlags = in.readUnsignedShort();
                this.thisClass = in.readUnsignedShort();
                this.superClass = in.readUnsignedShort();

                // These sections follow one another in the stream, so these calls must stay in
                // this order.
                readInterfaces(in);
                readFields(in, this.constantPool);
                readMethods(in, this.constantPool);
                readAttributes(in, this.constantPool);
        }

        public final void write(DataOutputStream out)
                throws IOException
        {
                out.writeInt(this.magic);
                out.writeShort(this.minorVersion);
                out.writeShort(this.majorVersion);

                // The count read is written back unchanged, so edits to the pool can only replace
                // existing entries.
                out.writeShort(this.constantPoolCount);
                for (int i = 1; i < this.constantPoolCount; i++)
                {
                        this.constantPool[i].write(out);
                        // Skip the duplicate slot that read filled for a long or double, so the
                        // entry is written only once.
                        if (this.constantPool[i] instanceof DoubleInfo || this.constantPool[i] instanceof LongInfo)
                                i++;
                }

                out.writeShort(this.accessFlags);
                out.writeShort(this.thisClass);
                out.writeShort(this.superClass);

                out.writeShort(this.interfaceCount);
                for (int i = 0; i < this.interfaceCount; i++)
                        out.writeShort(this.interfaces[i]);
                out.writeShort(this.fieldCount);
                for (int i = 0; i < this.fieldCount; i++)
                        this.fields[i].write(out);
                out.writeShort(this.methodCount);
                // Method headers are written here field by field, then each of the method's
                // attributes writes itself.
                for (int i = 0; i < this.methodCount; i++)
                {
                        MethodInfo m = this.methods[i];
                        out.writeShort(m.accessFlags);
                        out.writeShort(m.nameIndex);
                        out.writeShort(m.descriptorIndex);
                        out.writeShort(m.attributeCount);
                        for (int j = 0; j < m.attributeCount; j++)
                                m.attributes[j].write(out);
                }
                out.writeShort(this.attributeCount);
                for (int i = 0; i < this.attributeCount; i++)
                        this.attributes[i].write(out);
        }

        /**
         * Replaces, in place, each UTF-8 constant whose text equals one of two fixed strings with
         * a new UTF-8 constant, keeping its index, so everything that refers to that index now
         * sees the new text. Must run after read and before write.
         */
        public final void remapNames()
        {
            // Scans the whole array, not just up to the pool count; empty slots are skipped by the
            // null check.
            for (int index = 1; index < this.constantPool.length; index++)
            {
                if (this.constantPool[index] == null) continue;

                switch (this.constantPool[index].tag())
                {
                    case 1: // UTF8
                        String source = ((Utf8Info) this.constantPool[index]).getValue();
                        // A class name in internal slash form is swapped for another class name.
                        if (source.equals("javax/microedition/lcdui/Canvas"))
                        {
                            this.constantPool[index] = new Utf8Info("com/annimon/Canvaz");
                        }
                        // An exact match is needed, so a descriptor or other string that merely
                        // contains this name is left alone.
                        if (source.equals("keyPressed"))
                        {
                            this.constantPool[index] = new Utf8Info("KeyPressed");
                        }
                }
            }
        }

        /**
         * Reads the interface count, then that many two-byte pool indexes.
         */
        private void readInterfaces(DataInputStream in)
                throws IOException
        {
                this.interfaceCount = in.readUnsignedShort();
                this.interfaces = new int[this.interfaceCount];
                for (int i = 0; i < this.interfaceCount; i++)
                        this.interfaces[i] = in.readUnsignedShort();
        }

        private void readFields(DataInputStream in, SizedEmittable[] constantPool)
                throws IOException
        {
                this.fieldCount = in.readUnsignedShort();
                this.fields = new MemberInfo[this.fieldCount];
                for (int i = 0; i < this.fieldCount; i++)
                        this.fields[i] = new MemberInfo(in, constantPool);
        }

        private void readMethods(DataInputStream in, SizedEmittable[] constantPool)
                throws IOException
        {
                this.methodCount = in.readUnsignedShort();
                this.methods = new MethodInfo[this.methodCount];
                for (int i = 0; i < this.methodCount; i++)
                        this.methods[i] = new MethodInfo(in, constantPool);
        }

        /**
         * Each attribute is read through Attribute.readAttribute with the pool passed along.
         */
        private void readAttributes(DataInputStream in, SizedEmittable[] constantPool)
                throws IOException
        {
                this.attributeCount = in.readUnsignedShort();
                this.attributes = new Attribute[this.attributeCount];
                for (int i = 0; i < this.attributeCount; i++)
                        this.attributes[i] = Attribute.readAttribute(in, constantPool);
        }
}
