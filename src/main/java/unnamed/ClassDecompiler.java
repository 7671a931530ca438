package unnamed;

import java.io.IOException;
import java.io.PrintStream;

public final class ClassDecompiler {

    public static void decompile(String classname) throws IOException {
        // Any other name returns quietly without touching a file.
        if (!classname.endsWith(".class"))
            return;
        FileHandle input = new FileHandle(classname);

        // For example, Foo.class becomes Foo.java; the six characters removed are ".class".
        String fname = classname.substring(0,classname.length()-6) + ".java";
        FileHandle output = new FileHandle(fname);
        // An existing .java file is deleted and a fresh one created before the input is parsed.
        if (output.exists())
            output.delete();
        output.create();

        ClassDecompiler2 decompiler = null;
        ByteReader br = null;
        try {
            br = new ByteReader(input.openInput());
            decompiler = new ClassDecompiler2(br,input.getFileName());
        } catch (ParseException pe) {
            pe.printStackTrace();
            Logger.log(classname + " is not a valid Java .class file");
        } catch (IOException io) {
            Logger.log(classname + " cannot be read");
        } finally {
            if (br != null)
                br.close();
            input.close();
            // The output is closed here only when parsing failed. Otherwise it stays open for the
            // writing step below.
            if (decompiler == null)
                output.close();
        }

        decompiler.decompileMethods();

        try {
            PrintStream dst = new PrintStream(new FileOutput(output.openOutput()));
            decompiler.printSource(dst);
            dst.close();
            output.close();
        } catch (IOException e) {
            Logger.log(fname + " cannot be written");
        }
    }

    ClassDecompiler() {}
}
