/*
 * Walks the folder given as the first argument and, for each .class file, parses the constant pool
 * entry by entry. It replaces the listed names inside UTF-8 entries and writes the result back
 * over the same file. rewrite copies every other byte unchanged, so only those strings change
 * length.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Rewrites the support-library ViewPager names in the class files under a folder to their androidx names. Only
 * constant-pool UTF-8 entries change. Run as: java SupportToAndroidx.java DIR
 */
public class SupportToAndroidx {
    /**
     * Replaced as plain substrings, so descriptors such as Landroid/support/v4/view/ViewPager; and
     * nested names such as ViewPager$OnPageChangeListener change too.
     */
    static final String[][] NAMES = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    };

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Paths.get(args[0]))) {
            // The cast lets for-each run over the stream; try-with-resources closes the walk.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Files.write(p, rewrite(Files.readAllBytes(p)));
            }
        }
    }

    static byte[] rewrite(byte[] in) throws IOException {
        DataInputStream r = new DataInputStream(new ByteArrayInputStream(in));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream w = new DataOutputStream(buf);
        // Magic number; the next int holds the minor and major version.
        w.writeInt(r.readInt());
        w.writeInt(r.readInt());
        int count = r.readUnsignedShort();
        w.writeShort(count);
        // Pool indices start at 1, so count - 1 slots follow.
        for (int i = 1; i < count; i++) {
            int tag = r.readUnsignedByte();
            w.writeByte(tag);
            switch (tag) {
                case 1:
                    // writeUTF writes the new length prefix, so a longer name still fits.
                    String s = r.readUTF();
                    for (String[] n : NAMES) s = s.replace(n[0], n[1]);
                    w.writeUTF(s);
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    w.writeShort(r.readUnsignedShort());
                    break;
                case 15:
                    w.writeByte(r.readUnsignedByte());
                    w.writeShort(r.readUnsignedShort());
                    break;
                case 5: case 6:
                    w.writeLong(r.readLong());
                    // Long and double entries take two pool slots.
                    i++;
                    break;
                default: // 3, 4, 9, 10, 11, 12, 17, 18: four bytes
                    w.writeInt(r.readInt());
            }
        }
        // Everything after the pool is copied unchanged.
        r.transferTo(w);
        w.flush();
        return buf.toByteArray();
    }
}
