import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies a jar, renaming one package prefix inside its class files (constant pool UTF8 entries) and
 * resource texts. Used for the parcelize compiler plugin: Maven Central serves it built against
 * kotlin-compiler-embeddable (IntelliJ classes under org/jetbrains/kotlin/com/intellij), while
 * kotlin-maven-plugin runs kotlin-compiler (IntelliJ classes under com/intellij).
 *
 * Usage: java RelocateJar.java <in.jar> <out.jar> <from prefix> <to prefix>
 */
public class RelocateJar {
    public static void main(String[] args) throws IOException {
        String from = args[2], to = args[3];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = relocateClass(data, from, to);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    private static byte[] relocateClass(byte[] b, String from, String to) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());                 // magic
        out.writeInt(in.readInt());                 // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: // Utf8
                    out.writeUTF(in.readUTF().replace(from, to));
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:                     // long, double: two slots
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out);                         // the rest refers to the pool by index only
        out.flush();
        return bos.toByteArray();
    }
}
