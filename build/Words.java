import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * java build/Words.java WORDS_DIR OUT_DIR: turns each WORDS_DIR/CODE.txt ("N=text" lines, N >= 3,
 * "\n" a newline, '#' comments) into OUT_DIR/language.CODE as MidletCanvas.readWord reads it: a
 * length, a table of offsets (entry i for word i+3, counted from the end of the entry), then per
 * word 2 bytes (its index) and a writeUTF string. A missing index reads as "".
 */
public class Words {
    public static void main(String[] args) throws IOException {
        Path outDir = Files.createDirectories(Paths.get(args[1]));
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(args[0]), "*.txt")) {
            for (Path file : dir) {
                TreeMap<Integer, String> words = new TreeMap<>();
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty() || line.startsWith("#"))
                        continue;
                    int eq = line.indexOf('=');
                    int n = Integer.parseInt(line.substring(0, eq).trim());
                    if (n < 3)
                        throw new IOException(file + ": word " + n + " is built in");
                    words.put(n, line.substring(eq + 1).replace("\\n", "\n"));
                }
                int count = words.isEmpty() ? 0 : words.lastKey() - 2;
                ByteArrayOutputStream records = new ByteArrayOutputStream();
                DataOutputStream rec = new DataOutputStream(records);
                ByteArrayOutputStream table = new ByteArrayOutputStream();
                DataOutputStream tab = new DataOutputStream(table);
                for (int i = 0; i < count; i++) {
                    tab.writeInt(count * 4 + records.size() - (i + 1) * 4);
                    rec.writeShort(i + 3);
                    rec.writeUTF(words.getOrDefault(i + 3, ""));
                }
                String name = file.getFileName().toString();
                try (DataOutputStream o = new DataOutputStream(new FileOutputStream(
                        outDir.resolve("language." + name.substring(0, name.length() - 4)).toFile()))) {
                    o.writeInt(table.size() + records.size());
                    table.writeTo(o);
                    records.writeTo(o);
                }
            }
        }
    }
}
