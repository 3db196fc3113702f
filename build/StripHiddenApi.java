import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

/**
 * Build step: the app is compiled against Robolectric's android-all, which also holds the platform's hidden
 * (non-SDK) methods. An app class may declare a method of the same name with another return type (for example
 * an Activity with {@code String getUserId()}, while the hidden {@code Context.getUserId()} returns int), which
 * compiles against the public SDK but not against android-all. This copies the named classes out of the jar
 * without the named hidden methods, into the compile output folder, ahead of the jar on the compile class path;
 * build/android.xml deletes them again before the tests, which run on the real android-all.
 *
 * usage: java StripHiddenApi.java ANDROID_ALL_JAR OUT_DIR class/Name#method(descriptor)ret ...
 */
public class StripHiddenApi {
    public static void main(String[] args) throws IOException {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (int i = 2; i < args.length; i++) {
                String cls = args[i].substring(0, args[i].indexOf('#'));
                String member = args[i].substring(args[i].indexOf('#') + 1);
                String name = member.substring(0, member.indexOf('('));
                String desc = member.substring(member.indexOf('('));
                byte[] in;
                try (InputStream s = jar.getInputStream(jar.getEntry(cls + ".class"))) {
                    in = s.readAllBytes();
                }
                Path out = Path.of(args[1], cls + ".class");
                if (Files.exists(out)) in = Files.readAllBytes(out);
                Files.createDirectories(out.getParent());
                Files.write(out, strip(in, name, desc));
            }
        }
    }

    static byte[] strip(byte[] bytes, String name, String desc) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: utf8[i] = in.readUTF(); out.writeUTF(utf8[i]); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int interfaces = in.readUnsignedShort();
        out.writeShort(interfaces);
        for (int i = 0; i < interfaces; i++) out.writeShort(in.readUnsignedShort());
        copyMembers(in, out, null, null, utf8);
        copyMembers(in, out, name, desc, utf8);
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    /** Copies a fields or methods table, leaving out the member with the given name and descriptor. */
    static void copyMembers(DataInputStream in, DataOutputStream out, String name, String desc, String[] utf8)
            throws IOException {
        int count = in.readUnsignedShort();
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        DataOutputStream k = new DataOutputStream(kept);
        int keptCount = 0;
        for (int i = 0; i < count; i++) {
            ByteArrayOutputStream one = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(one);
            o.writeShort(in.readUnsignedShort());
            int n = in.readUnsignedShort();
            int d = in.readUnsignedShort();
            o.writeShort(n);
            o.writeShort(d);
            int attributes = in.readUnsignedShort();
            o.writeShort(attributes);
            for (int a = 0; a < attributes; a++) {
                o.writeShort(in.readUnsignedShort());
                int length = in.readInt();
                o.writeInt(length);
                o.write(in.readNBytes(length));
            }
            if (name != null && name.equals(utf8[n]) && desc.equals(utf8[d])) continue;
            k.write(one.toByteArray());
            keptCount++;
        }
        out.writeShort(keptCount);
        out.write(kept.toByteArray());
    }
}
