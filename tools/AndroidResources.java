/*
 * Steps run in a fixed order, each feeding the next. main resolves the game's package from source
 * text with regexes, rewrites the manifest, and unpacks the AARs while collecting each library's
 * R.txt lines under its package. It then patches the copied library res and runs aapt. Last, it
 * turns the R.txt that aapt wrote into one R class per library and writes the Robolectric config
 * and the test excludes. writeLibraryR must follow aapt, because it reads the symbol file that
 * aapt writes into target/android.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step, run by Maven before compiling (a single-file program: java AndroidResources.java
 * BASEDIR TARGET GAME). It
 * - picks the application package of the chosen game (GameSettings.createGame(GAME) -> the config's
 *   appPackageName) and writes it into the manifest that aapt and Robolectric read;
 * - unzips the classes of every AAR into target/classes (test-scope AARs into target/test-classes), as Maven
 *   puts no AAR on a class path;
 * - copies the AARs' res/ and rewrites what Debian's aapt 1 can't read, then runs aapt once over the app's
 *   res and theirs: R for com.nornelio.wordsbase, the resource APK, and an R class per library package;
 * - writes com/android/tools/test_config.properties for Robolectric, and the list of other games' tests.
 */
public class AndroidResources {
    static final String R_PACKAGE = "com.nornelio.wordsbase";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        // trim lets the argument carry a trailing newline or spaces, so " 3 " gives 3; anything
        // that is not a number throws NumberFormatException and stops the build.
        int game = Integer.parseInt(args[2].trim());
        Path work = target.resolve("android");
        Path gen = target.resolve("generated-sources/r");
        // The generated sources are cleared each run, so an R class for a library no longer listed
        // does not survive into the compile; only gen is wiped, not the whole work directory.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(work);

        String pkg = gamePackage(base, game);
        // replaceFirst changes only the first package="..." attribute found; a manifest without
        // one is written unchanged.
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"))
                .replaceFirst("package=\"[^\"]*\"", "package=\"" + pkg + "\"");
        Path manifestOut = work.resolve("AndroidManifest.xml");
        Files.writeString(manifestOut, manifest);

        List<Path> mainAars = list(target.resolve("aar-main.txt"));
        List<Path> testAars = new ArrayList<>(list(target.resolve("aar-test.txt")));
        // Test AARs that are also main AARs are dropped here, so each is unpacked once, into
        // target/classes only.
        testAars.removeAll(mainAars);

        Path libs = work.resolve("libs");
        // libs is rebuilt from scratch so that rewriteLibraryRes, which walks all of libs, sees
        // only the AARs listed in this run.
        deleteTree(libs);
        Map<String, Set<String>> librarySymbols = new TreeMap<>();
        List<String> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res").toString());
        for (Path aar : mainAars) {
            // The folder is the file name without .aar, e.g. core-1.3.0.aar unpacks to
            // libs/core-1.3.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = libs.resolve(name);
            unpack(aar, target.resolve("classes"), dir);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            Path rtxt = dir.resolve("R.txt");
            // An absent or empty R.txt adds no symbols; several AARs with the same package share
            // one LinkedHashSet, so repeated lines collapse.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String libPkg = packageOf(Files.readString(dir.resolve("AndroidManifest.xml")));
                // R for R_PACKAGE comes from aapt itself; writing one here would overwrite the
                // R.java that aapt put in gen.
                if (!libPkg.equals(R_PACKAGE)) {
                    librarySymbols.computeIfAbsent(libPkg, k -> new LinkedHashSet<>())
                            .addAll(Files.readAllLines(rtxt));
                }
            }
        }
        // Test AARs get their classes into test-classes, but their res directories are never
        // passed to aapt and their symbols are not collected.
        for (Path aar : testAars) {
            unpack(aar, target.resolve("test-classes"), libs.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")));
        }
        // This must run after every unpack and before aapt, which reads the rewritten files in
        // place.
        rewriteLibraryRes(libs);

        // -m puts R under package folders in gen. --custom-package makes R's package R_PACKAGE
        // whatever the manifest says. --output-text-symbols writes the R.txt read by
        // writeLibraryR. --max-res-version 29 leaves out resource folders qualified above v29.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-M", manifestOut.toString(), "-I", FRAMEWORK,
                "--custom-package", R_PACKAGE, "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString()));
        // The app's res is added first, so it is the first -S; aapt gives the first directory
        // precedence where two define the same resource.
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // inheritIO sends aapt's messages straight to the build's output; any exit code other than
        // 0 stops the build.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryR(gen, work.resolve("R.txt"), librarySymbols);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep these values valid whatever working directory the test JVM runs in.
        Files.writeString(config, "android_merged_manifest=" + manifestOut.toAbsolutePath() + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + R_PACKAGE + "\n");
        writeTestExcludes(base, work.resolve("test-excludes.txt"), game);
        System.out.println("Android resources: game " + game + ", package " + pkg + ", "
                + mainAars.size() + " AARs, " + testAars.size() + " test AARs");
    }

    /** The chosen game's package: the appPackageName that its config in games/ assigns. */
    static String gamePackage(Path base, int game) throws IOException {
        Path src = base.resolve("src/main/java/com/nornelio/wordsbase");
        // The game id is spliced in as digits and must be followed by ':', so for game 3 "case 3:
        // return new X(" matches and yields X, while "case 13" and "case 30" do not.
        Matcher m = Pattern.compile("case\\s+" + game + "\\s*:\\s*return\\s+new\\s+(\\w+)\\s*\\(")
                .matcher(Files.readString(src.resolve("app/GameSettings.java")));
        if (!m.find()) throw new IllegalArgumentException("GameSettings creates no game " + game);
        // The class must live in games/ under its simple name; the first appPackageName assignment
        // in that file wins.
        Matcher pkg = Pattern.compile("appPackageName\\s*=\\s*\"([^\"]+)\"")
                .matcher(Files.readString(src.resolve("games/" + m.group(1) + ".java")));
        if (!pkg.find()) throw new IllegalArgumentException(m.group(1) + " sets no appPackageName");
        return pkg.group(1);
    }

    /** The tests of other games (GameNNameTest, N another game's id): a Robolectric JVM keeps one game. */
    static void writeTestExcludes(Path base, Path out, int game) throws IOException {
        Pattern name = Pattern.compile("Game([0-9]+)[A-Z]\\w*Test\\.java");
        List<String> lines = new ArrayList<>();
        Path tests = base.resolve("src/test/java");
        if (Files.isDirectory(tests)) {
            try (Stream<Path> s = Files.walk(tests)) {
                for (Path p : s.collect(Collectors.toList())) {
                    Matcher m = name.matcher(p.getFileName().toString());
                    if (m.matches() && Integer.parseInt(m.group(1)) != game) lines.add("**/" + p.getFileName());
                }
            }
        }
        // The file is written even when there is no test folder, then holding no lines.
        Files.write(out, lines);
    }

    static List<Path> list(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        // The file is one line of paths joined by the path separator (':' on Linux). Blank pieces
        // are dropped, so a trailing separator or an empty file gives no paths.
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static String packageOf(String manifest) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        // Only the first package attribute counts; a manifest without one yields "".
        return m.find() ? m.group(1) : "";
    }

    /** Unzips an AAR into dir, and its classes.jar and libs/*.jar into classes. */
    static void unpack(Path aar, Path classes, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                // classes.jar and jars under libs/ are read directly from the AAR stream into
                // classes; any other .jar is copied into dir as a plain file. The no-op close
                // keeps the AAR stream open if the inner stream is ever closed.
                if (name.endsWith(".jar") && (name.equals("classes.jar") || name.startsWith("libs/"))) {
                    unzipJar(new ZipInputStream(new FilterInputStream(zip) {
                        @Override public void close() { }
                    }), classes);
                } else {
                    Path out = dir.resolve(name).normalize();
                    // An entry whose normalized path leaves dir, such as "../x", is skipped.
                    if (!out.startsWith(dir)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipJar(ZipInputStream jar, Path classes) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are left out, so the jars' manifests do not overwrite one another
            // in classes; a class present in two jars is overwritten by the one unpacked last.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = classes.resolve(e.getName()).normalize();
            if (!out.startsWith(classes)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The rewrites that let aapt 1 read the libraries' res (never applied to the app's own res). */
    static void rewriteLibraryRes(Path libs) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(libs)) {
            // Only XML files under a res folder count, which covers every AAR in libs, test AARs
            // included.
            files = s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains(File.separator + "res" + File.separator))
                    .collect(Collectors.toList());
        }
        // material's <macro> values, inlined where @macro/ names them
        Map<String, String> macros = new HashMap<>();
        // Macro definitions from all libraries go into one map, so if a name is defined twice, the
        // file read last sets its value.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_]+)");
        for (Path f : files) {
            String text = Files.readString(f), old = text;
            // Any folder starting with values counts, e.g. values-v21.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            text = macro.matcher(text).replaceAll("");
            // Up to five passes let a macro whose value names another macro resolve. A name with
            // no definition becomes @null, and references still left after five passes stay as
            // they are.
            for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                text = macroRef.matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
            }
            if (values) {
                // <id> elements become the equivalent <item type="id"> form; a percent dimen such
                // as "50%" becomes a fraction item with the same name and value.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                                "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                        // framework attributes newer than API 29 are unknown to aapt: a local attr stands in
                        .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // Each <attr> naming an android: attribute loses its format, e.g. <attr
                // name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                text = Pattern.compile("<attr ([^>]*)name=\"android:([^\"]+)\"([^>]*)>").matcher(text)
                        .replaceAll(r -> Matcher.quoteReplacement(("<attr " + r.group(1) + "name=\"android:" + r.group(2) + "\"" + r.group(3) + ">")
                                .replaceAll("\\s*format=\"[^\"]*\"", "")));
            } else {
                // In layouts and other non-values XML, @id/x becomes @+id/x, so aapt creates the
                // id where it is used even when no values file declares it.
                text = text.replace("=\"@id/", "=\"@+id/");
            }
            // Files that need no change are not written, which keeps their timestamps.
            if (!text.equals(old)) Files.writeString(f, text);
        }
    }

    /** Every library reads its own R: one class per library package, with the values that aapt gave the app. */
    static void writeLibraryR(Path gen, Path appSymbols, Map<String, Set<String>> librarySymbols) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            String[] p = line.split(" ", 4);
            // An R.txt line such as "int id title 0x7f0a0001" maps the key "id title" to "int
            // 0x7f0a0001". For an array line, the fourth piece is the whole "{ ... }" list.
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        for (Map.Entry<String, Set<String>> lib : librarySymbols.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : lib.getValue()) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String key = p[1] + " " + p[2];
                String value = values.get(key);
                // When a library index such as Foo_android_text is not in the app's symbols, the
                // code tries the same name without android_, here Foo_text.
                if (value == null && p[1].equals("styleable") && p[2].contains("_android_")) {
                    value = values.get("styleable " + p[2].replace("_android_", "_"));
                }
                // A symbol missing from the app's R.txt still gets a field, 0 or an empty array by
                // the library's own type, so library code that names it compiles.
                if (value == null) value = p[0].equals("int") ? "int 0" : "int[] { }";
                StringBuilder body = types.computeIfAbsent(p[1], k -> new StringBuilder());
                // A name already written in this inner class is skipped, so it appears once even
                // if listed twice for the package.
                if (body.indexOf(" " + p[2] + " =") >= 0) continue;
                // The field's type follows the app's value; "int 0x7f0a0001" yields the literal
                // 0x7f0a0001, and "int[] { 0x1, 0x2 }" yields the initializer { 0x1, 0x2 }.
                String type = value.startsWith("int[]") ? "int[]" : "int";
                body.append("        public static final ").append(type).append(' ').append(p[2]).append(" = ")
                        .append(value.substring(type.length() + 1)).append(";\n");
            }
            // Inner classes come out sorted by resource type, because types is a TreeMap.
            StringBuilder out = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                out.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
            }
            out.append("}\n");
            // A package such as androidx.core gives gen/androidx/core/R.java.
            Path file = gen.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Paths sorted in reverse put each child before its parent, so every directory is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
