package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ClassDecompiler2
{
    /**
     * Used only in the header comment that printSource writes.
     */
    private String fileName;
    /**
     * The major version is read alongside it but not kept.
     */
    int minorVersion;
    /**
     * Indexed directly by class-file pool index; slot 0, and any slot passed over by an entry's
     * slotSize, stays null.
     */
    Declaration[] constantPool;
    private AccessFlags accessFlags;
    Declaration thisClass;
    private String packageName;
    private Declaration superClass;
    private Declaration[] interfaces;
    FieldInfo[] fields;
    private MethodInfo2[] methods;
    private Declaration sourceFile;
	/**
	 * Package names in first-added order; simplifyName shortens any class in them, and
	 * printImports writes them as wildcard imports except this class's own package and java.lang.
	 */
	private Vector packages = new Vector();
    /**
     * Maps a pool index (Integer) to a tag: "C" marks a plain class name, any other tag a
     * descriptor whose element class is registered; read once by collectTypeNames.
     */
    Hashtable classRefTypes = new Hashtable();
    /**
     * Full dotted name to simple name for each class that gets a single-type import; every key
     * contains a dot.
     */
    private Hashtable importedClasses = new Hashtable(); 
    /**
     * Simple name to the full name that owns it, or "<dup>" once it is claimed twice or by a class
     * that needs no import.
     */
    private Hashtable simpleNames = new Hashtable();

    public ClassDecompiler2(ByteReader in, String fileName) throws IOException
    {
        this.fileName = fileName;
        
        // The four-byte magic number must match before anything else is read.
        if (in.readInt() != 0xcafebabe)
            throw new ParseException("Not a valid Java class file");
        
        this.minorVersion = in.readUShort();
        int majorVersion = in.readUShort();
        
        // constant pool
        int cpCount = in.readUShort();
        this.constantPool = new Declaration[cpCount];
        // Pool index 0 is never used by the class-file format, so filling starts at 1.
        for (int i = 1; i < cpCount;)
        {
            byte tag;
            // Each tag picks the entry type that reads its own bytes from the stream; an unknown
            // tag stops parsing with a ParseException.
            switch (tag = in.readByte())
            {
            case 1:
                this.constantPool[i] = new Utf8Constant(in);
                break;
            case 2:
                this.constantPool[i] = new Utf16Constant(in);
                break;
            case 3:
                this.constantPool[i] = new PrimitiveConstant(in);
                break;
            case 4:
                this.constantPool[i] = new FloatValue(in);
                break;
            case 5:
                this.constantPool[i] = new LongConstant(in);
                break;
            case 6:
                this.constantPool[i] = new DoubleConstant(in);
                break;
            case 7:
                this.constantPool[i] = new ClassConstant(in, this);
                break;
            case 8:
                this.constantPool[i] = new StringConstant(in, this);
                break;
            case 9:
                this.constantPool[i] = new MemberRefConstant(in, this);
                break;
            case 10:
                this.constantPool[i] = new TypedRef(in, this);
                break;
            case 11:
                this.constantPool[i] = new ClassConstant2(in, this);
                break;
            case 12:
                this.constantPool[i] = new NameAndTypeConstant(in, this);
                break;
            default:
                throw new ParseException("Invalid constant tag " + tag);
            }
            
            // advance by the number of pool slots this entry occupies
            i += this.constantPool[i].slotSize();
        }
        
        this.accessFlags = new AccessFlags(in);
        this.thisClass = constantPool[in.readUShort()];
        String cn = this.thisClass.toString();
        // Example: a class name printing as a.b.C gives package a.b, which is listed so its
        // classes print unqualified.
        int sep;
        if ((sep = cn.lastIndexOf('.')) >= 0)
        {
            this.packageName = cn.substring(0, sep);
            addPackage(this.packageName);
        }
        // java.lang is always listed, so its classes print by simple name and never get an import
        // line.
        addPackage("java.lang");		
        // Runs before the superclass, interfaces, fields and methods are read, so only entries
        // recorded in classRefTypes by now are registered; the package list must already be set
        // because simplifyName consults it.
        collectTypeNames();
        this.superClass = constantPool[in.readUShort()];
        
        int interfCount = in.readUShort();
        this.interfaces = new Declaration[interfCount];
        for (int i = 0; i < interfaces.length; i++)
            interfaces[i] = constantPool[in.readUShort()];
        
        // Fields
        int fieldCount = in.readUShort();
        this.fields = new FieldInfo[fieldCount];
        for (int i = 0; i < fields.length; i++)
            fields[i] = new FieldInfo(in, this);
        
        // Methods
        int methodCount = in.readUShort();
        this.methods = new MethodInfo2[methodCount];
        for (int i = 0; i < methods.length; i++)
            methods[i] = new MethodInfo2(in, this);
        
        // Attributes
        int attrCount = in.readUShort();
        // Only SourceFile is read, as a single pool index; every other class attribute is skipped
        // by its declared length.
        for (int i = 0; i < attrCount; i++)
        {
            String attrName = constantPool[in.readUShort()].toString();
            int attrLen = in.readInt();
            if (attrName.equals("SourceFile"))
                this.sourceFile = constantPool[in.readUShort()];
            else
            {
                Logger.log("Ignoring class attribute " + attrName);
                in.skip(attrLen);
            }
        }
    }

    /**
     * Shared helper for parts that read a two-byte pool index; an index past the pool end throws
     * ArrayIndexOutOfBoundsException.
     */
    final Declaration readPoolRef(ByteReader in) throws IOException
    {
        return this.constantPool[in.readUShort()];
    }
	
	/**
	 * The linear check keeps the list free of duplicates and in insertion order, which is the
	 * order wildcard imports are printed in.
	 */
	private void addPackage(String packageName)
	{
		for (int i = 0; i < packages.size(); i++)
			if (packageName.equals(packages.elementAt(i)))
				return;
		packages.addElement(packageName);
	}
	
	/**
	 * Decides whether a class can print by its simple name. Example: registering java/util/Vector
	 * while Vector is free maps it to Vector and queues an import; registering a.b.Vector later
	 * finds that owner, drops the java.util.Vector import and marks Vector "<dup>", so both print
	 * fully qualified and any later Vector stays qualified.
	 */
	final void registerName(String className)
	{
		String cn = className.replace('/', '.');
		
		int i = cn.lastIndexOf('.');
		// A class with no package claims its simple name outright: any import that held it is
		// dropped and the name becomes "<dup>".
		if (i < 0)
		{
			String origTypeName;
			if ((origTypeName = (String)this.simpleNames.get(cn)) != null)
			{
				if (!origTypeName.equals("<dup>"))
					importedClasses.remove(origTypeName);
			}

			this.simpleNames.put(cn, "<dup>");
			return;
		}
		
		// simplifyName returns a dotless name when the class is already imported or its package is
		// listed; the first case then changes nothing, so registering a class twice is harmless,
		// and the second recurses with the bare simple name.
		cn = simplifyName(cn);
		if (cn.lastIndexOf('.') >= 0)
		{
			String simpleName = cn.substring(cn.lastIndexOf('.') + 1);
			String origTypeName;
			if ((origTypeName = (String)this.simpleNames.get(simpleName)) != null)
			{
				if (!origTypeName.equals("<dup>"))
				{
					importedClasses.remove(origTypeName);
					this.simpleNames.put(simpleName, "<dup>");
				}
			}
			else
			{
				this.importedClasses.put(cn, simpleName);
				this.simpleNames.put(simpleName, cn);
			}
		}
		else if (!this.importedClasses.containsKey(className.replace('/', '.')))
			registerName(cn);	// a listed package's class keeps its simple name to itself
    }
    
	/**
	 * Gives the name to print for a class. Example: java/lang/String becomes String because
	 * java.lang is listed, while a class in an unlisted package with no import entry keeps its
	 * full dotted name. A listed package wins even when the simple name is marked "<dup>".
	 */
	final String simplifyName(String className)
	{
		String cn = className.replace('/', '.');
        int sep = cn.lastIndexOf('.');
        if (sep < 0)
            return cn;
		
		String pn = cn.substring(0, sep);
		String sn = cn.substring(sep + 1);
		for (int i = 0; i < packages.size(); i++)
			if (pn.equals(packages.elementAt(i)))
				return sn;
		
		String simpleName;
		if ((simpleName = (String)this.importedClasses.get(cn)) != null)
			return simpleName;
		
		return cn;
	}

    private void collectTypeNames()
    {
        for (Enumeration e = this.classRefTypes.keys(); e.hasMoreElements();)
        {
            Integer cpIdx = (Integer)e.nextElement();
            String type = (String)this.classRefTypes.get(cpIdx);
            String className = this.constantPool[cpIdx.intValue()].toString();
            if (type.equals("C") && !className.startsWith("["))
                registerName(className);
            else
            {
                // an array class or a type descriptor: register its element class
                while (className.startsWith("["))
                    className = className.substring(1);
                if (className.startsWith("L"))
                    registerName(className.substring(1, className.length() - 1));
            }
        }
    }

    public final void decompileMethods()
    {
        for (int i = 0; i < methods.length; i++)
        {
            MethodInfo2 mi = methods[i];
            if (mi.code == null)
                continue;
            
            CodeAttribute2 code = mi.code;
            
            // a method that fails gets its error printed; the class goes on
            try
            {
            // Node 0 gets one count for method entry; each child edge, each handler entry and
            // start, and each marked range end add one more.
            code.blocks.getFragment(0).increment();
            for (InsnIterator ii = code.blocks.iterator(); ii.hasNext();)
            {
                GraphNode blk = ii.next();
                for (int j = 0; j < blk.getChildCount(); j++)
                    code.blocks.getFragment(blk.getChild(j)).increment();
            }
            for (int j = 0; j < code.handlers.length; j++)
            {
                code.blocks.getFragment(code.handlers[j].handlerPc).increment();
                code.blocks.getFragment(code.handlers[j].startPc).increment();
                // endPc may be the end of the code, where no node is
                GraphNode end = code.blocks.getFragment(code.handlers[j].endPc);
                // a goto there goes with the gotos (and a jsr with the
                // finally), so the range ends where they lead; not at a
                // return: javac ends the range of try { return x; } just
                // before it, and the mark would keep the return out
                int hops = 0;
                // Example: a range ending at a goto to 40, where 40 holds a goto to 55, moves
                // endPc to 55 after two hops; at most four hops are taken, which ends loops
                // through gotos, and a jump whose target is the node's own getEnd() is not
                // followed.
                while ((end instanceof GotoOp || end instanceof ReturnAddressOp)
                    && end.getChild(0) != end.getEnd() && hops++ < 4)
                {
                    code.handlers[j].endPc = end.getChild(0);
                    end = code.blocks.getFragment(code.handlers[j].endPc);
                }
                // Only a return reached with no hops is left unmarked; one reached through gotos
                // is counted like any other end.
                if (end instanceof ReturnOp && hops == 0)
                    end = null;
                // endMarked tells whether the end node received a count above.
                code.handlers[j].endMarked = end != null;
                if (end != null)
                    end.increment();
            }
            
            Stack stack = new Stack();
            code.blocks.getFragment(0).prepare(stack, code.blocks);
            // Each handler starts from the base stack plus one entry for the caught exception,
            // named e and typed by the handler's descriptor; push's result is what gets used, and
            // the same base stack serves every handler.
            for (int j = 0; j < code.handlers.length; j++)
            {
                String type = code.handlers[j].getDescriptor();
                Stack handlerStack = stack.push(new Literal(type, "e"));
                code.blocks.getFragment(code.handlers[j].handlerPc).prepare(handlerStack, code.blocks);
            }
            
            // Pending items are processed before deferred ones, the latter with the flag set to
            // true.
            code.processItems(code.pendingItems, false);
            code.processItems(code.deferredItems, true);
            
			// The scope spans every pc and shares the method's context; every node is visited into
			// it before any local is resolved.
			Scope methodScope = new Scope(null, 0, Integer.MAX_VALUE);
			methodScope.info = code.info;
			for (InsnIterator ii = code.blocks.iterator(); ii.hasNext();)
			{
				GraphNode blk = ii.next();
				blk.accept(methodScope);
			}
			
			MethodContext locTab = code.info;
			locTab.debugInfo = methodScope;
			// Starts past the parameter slots, so only locals beyond the arguments are resolved;
			// empty slots are skipped.
			for (int j = locTab.firstSlot + locTab.argSlots;
				 j < locTab.locals.size(); j++)
			{
				LocalSlot slot = (LocalSlot)locTab.locals.elementAt(j);
				if (slot == null)
					continue;
				
				// When the context is complete, existing variables are reused: each group root
				// gets the slot's variable that is live at the root's first pc.
				if (locTab.complete)
				{
					for (Enumeration e = slot.resolveSlots(methodScope).elements();
						 e.hasMoreElements();)
					{
						LocalSlot groupRoot = (LocalSlot)e.nextElement();
						groupRoot.addVar(slot.varAt(groupRoot.startPc()));
					}
					continue;
				}
				
				// Otherwise the slot's variables are rebuilt: each group root gets one new
				// variable named for its combined type, spanning from its first range pc to its
				// last, or with -1 as the end when it has no ranges.
				slot.vars = new Vector();
				for (Enumeration e = slot.resolveSlots(methodScope).elements();
					 e.hasMoreElements();)
				{
					LocalSlot groupRoot = (LocalSlot)e.nextElement();
					String type = groupRoot.combinedDescriptor();
					ScopedName name = locTab.nameForType(type);
					LocalVar v = new LocalVar(slot.index, name, type, groupRoot
						.startPc(), groupRoot.ranges.size() > 0
						? ((Symbol)groupRoot.ranges.elementAt(
							groupRoot.ranges.size() - 1)).pc
						: -1,
						locTab.pool);
					groupRoot.addVar(v);
					slot.addVar(v);
				}
			}
			
			if (locTab.complete)
				methodScope.declareOnce(new Vector());
			code.decompile();
            }
            catch (Throwable ex)
            {
                // Catching Throwable also covers errors such as StackOverflowError; the message is
                // stored on the method as well as logged.
                mi.error = ex.toString();
                Logger.log("Method " + mi.name + ": " + mi.error);
            }
            
            // The code object's own error is logged after the try, whether or not an exception was
            // caught.
            String err;
            if ((err = code.getError()) != null)
                Logger.log("Method " + mi.name + ": " + err);
        }
    }

    /**
     * Writes wildcard imports from packages, then single imports in sorted order, then one blank
     * line if anything was written.
     */
    private void printImports(PrintStream out)
    {
        boolean printedSomething = false;
        
        Vector sortedImportedClasses = new Vector();
        // Insertion sort by String.compareTo, so names come out in character-code order.
        for (Enumeration enm = this.importedClasses.keys(); enm.hasMoreElements();)
        {
            String fqcn = (String)enm.nextElement();
            int pos;
            for (pos = 0; pos < sortedImportedClasses.size(); pos++)
                if (fqcn.compareTo((String)sortedImportedClasses.elementAt(pos)) < 0)
                    break;
            
            if (pos < sortedImportedClasses.size())
                sortedImportedClasses.insertElementAt(fqcn, pos);
            else
                sortedImportedClasses.addElement(fqcn);
        }
        
        // Turn packages with more than two imported classes into .* imports.
        String lastPackage = "";
        // Example: sorted a.b.W, a.b.X, a.b.Y, a.b.Z: at Y the count reaches 3, a.b is listed, W
        // and X are removed and i steps back, then Y and later Z are removed, leaving only import
        // a.b.*. Listing the package also makes simplifyName print those classes short in
        // everything printed afterwards.
        int sameCount = 0;
        for (int i = 0; i < sortedImportedClasses.size(); i++)
        {
            String fqcn = (String)sortedImportedClasses.elementAt(i);
            // Every key has a dot, so lastIndexOf never returns -1 here.
            String pack = fqcn.substring(0, fqcn.lastIndexOf('.'));
            if (pack.equals(lastPackage))
            {
                sameCount++;
                if (sameCount > 2)
                {
                    if (sameCount == 3)
                    {
                        addPackage(pack);
                        for (int j = 0; j < 2; j++)
                            sortedImportedClasses.removeElementAt(i - 2);
                        i -= 2;
                    }
                    sortedImportedClasses.removeElementAt(i--);
                }
            }
            else
            {
                lastPackage = pack;
                sameCount = 1;
            }
        }
        
        for (int i = 0; i < this.packages.size(); i++)
        {
            String packageName = (String)packages.elementAt(i);
            // This class's own package and java.lang need no import line.
            if (this.packageName != null && packageName.equals(this.packageName))
                 continue;
            if (packageName.equals("java.lang"))
                 continue;
            
            out.println("import " + packageName + ".*;");
            printedSomething = true;
        }
        for (int i = 0; i < sortedImportedClasses.size(); i++)
        {
            out.println("import " + sortedImportedClasses.elementAt(i) + ";");
            printedSomething = true;
        }
        if (printedSomething)
            out.println();
    }

    /**
     * Prints header comments, package, imports, class declaration, fields and methods in that
     * order; printImports has to run before the rest because the packages it adds change how
     * simplifyName shortens later names. It also clears flag bits on accessFlags itself.
     */
    public final void printSource(PrintStream out)
    {
		out.println("/* Brightwater 2010 */");
		out.println("/* Decompiled by Mocha from " + fileName + " */");
		if (this.sourceFile != null)
            out.println("/* Originally compiled from " + this.sourceFile
				+ " */");
        out.println();
        if (packageName != null)
        {
            out.println("package " + packageName + ";");
            out.println();
        }
        
        printImports(out);
        
        // ACC_SUPER shares its bit with ACC_SYNCHRONIZED; it is no modifier
        this.accessFlags.flags &= ~AccessFlags.SYNCHRONIZED;
        // and every interface is abstract
        if ((this.accessFlags.flags & AccessFlags.INTERFACE) != 0)
            this.accessFlags.flags &= ~AccessFlags.ABSTRACT;
        out.print(this.accessFlags);
        if ((this.accessFlags.flags & AccessFlags.INTERFACE) != 0)
            out.print("interface ");
        else
            out.print("class ");
        out.print(this.thisClass);
        
        // Only a superclass whose printed name is exactly Object is left out of the extends
        // clause.
        String superName = this.superClass.toString();
        if (!superName.equals("Object"))
            out.print(" extends " + superName);
        if (interfaces.length > 0)
        {
            // An interface lists its superinterfaces after extends; a class lists them after
            // implements, comma separated.
            out.print((this.accessFlags.flags & AccessFlags.INTERFACE) != 0
                ? " extends " : " implements ");
            for (int i = 0; i < interfaces.length; i++)
            {
                if (i > 0)
                    out.print(", ");
                out.print(interfaces[i]);
            }
        }
        out.println();
        out.println("{");
        
        for (int i = 0; i < fields.length; i++)
        {
            FieldInfo fi = fields[i];
            Declarator decl = new Declarator(fi.name, fi.descriptor, fi.owner);
            out.print("    ");
            out.print(fi.access);
            out.print(decl);
            // A constant value first takes the field's descriptor so it prints in that type;
            // otherwise an initializer is labelled with the descriptor, finished, and for an array
            // expression marked bare before printing.
            if (fi.constantValue != null)
            {
                fi.constantValue.setDescriptor(fi.descriptor.toString());
                out.print(" = ");
                out.print(fi.constantValue);
            }
            else if (fi.initializer != null)
            {
                fi.initializer = fi.initializer
					.addLabel(fi.descriptor.toString());
                fi.initializer.finish();
                if (fi.initializer instanceof ArrayExpression)
                    ((ArrayExpression) fi.initializer).bare = true;
                out.print(" = ");
                out.print(fi.initializer);
            }
            out.println(";");
        }
        // One blank line separates fields from methods only when both exist.
        if (fields.length > 0 && methods.length > 0)
            out.println();
        for (int i = 0; i < methods.length; i++)
        {
            methods[i].print(out);
            // A blank line follows each method with code except the last and any followed by an
            // empty initializer.
            if (i < methods.length - 1 && methods[i].code != null && !methods[i + 1].isEmptyInitializer())
                out.println();
        }
        out.println("}");
    }
}
