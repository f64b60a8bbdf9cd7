import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (generate-sources): puts the classes of the AAR dependencies on the class paths, jetifies the
 * libraries built on android.support, compiles the app's and the AARs' resources with Debian's aapt into
 * target/app.ap_ and writes the same R class into every package that the code and the AARs read R from.
 * It also writes the code's resource holder classes (AppResource, ResourceIds, ...) as aliases of that R.
 * Usage: java PrepareAndroid.java basedir targetdir "pkg1 pkg2 ..." "holder.Class:Nested=type,... ..."
 */
public class PrepareAndroid {

    /** Libraries whose bytecode still refers to android.support (file names as copy-dependencies writes them). */
    static final List<String> JETIFY = Arrays.asList("com.alibaba.arouter-api", "com.alibaba.android.vlayout",
            "io.github.scwang90.", "com.trello.rxlifecycle2.rxlifecycle-components", "com.baidu.mobstat.mtj-sdk");

    /** Libraries whose Java 7 class files carry no stack map frames (shrunk without preverification): marked Java 6,
     *  so that the JVM verifies them the old way instead of refusing them. */
    static final List<String> NO_FRAMES = Arrays.asList("com.baidu.mobstat.mtj-sdk", "com.umeng.umsdk.common");

    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Set<String> rPackages = new LinkedHashSet<>(Arrays.asList(args[2].trim().split("\\s+")));
        String[] holders = args.length > 3 ? args[3].trim().split("\\s+") : new String[0];
        Path aarRoot = target.resolve("aar");
        Path cache = target.resolve("android-prep");
        Files.createDirectories(cache);

        List<Path> resDirs = new ArrayList<>();
        // a change of this step's own rules unpacks again
        String stamp = listing(aarRoot) + Files.readString(base.resolve("src/build/PrepareAndroid.java")).hashCode();
        Path stampFile = cache.resolve("stamp");
        boolean unpack = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp)
                || !Files.exists(target.resolve("classes"));
        for (String scope : new String[]{"main", "test"}) {
            Path dir = aarRoot.resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path lib : sorted(dir)) {
                String name = lib.getFileName().toString();
                String stem = name.replaceAll("\\.(aar|jar)$", "");
                Path exploded = cache.resolve("x").resolve(stem);
                if (unpack || !Files.isDirectory(exploded)) {
                    Path input = lib;
                    if (JETIFY.stream().anyMatch(name::startsWith)) input = jetify(lib, cache.resolve("jetified").resolve(name));
                    deleteTree(exploded);
                    if (name.endsWith(".jar")) {
                        unzip(input, classes, true);
                        if (NO_FRAMES.stream().anyMatch(name::startsWith)) markJava6(input, classes);
                        Files.createDirectories(exploded);
                    } else {
                        unzip(input, exploded, false);
                        Path jar = exploded.resolve("classes.jar");
                        if (Files.exists(jar)) unzip(jar, classes, true);
                        if (Files.exists(jar) && NO_FRAMES.stream().anyMatch(name::startsWith)) markJava6(jar, classes);
                        Path libs = exploded.resolve("libs");
                        if (Files.isDirectory(libs)) for (Path j : sorted(libs)) if (j.toString().endsWith(".jar")) unzip(j, classes, true);
                        Path res = exploded.resolve("res");
                        if (Files.isDirectory(res)) patchRes(res);
                    }
                }
                if (!scope.equals("main")) continue;
                Path res = exploded.resolve("res");
                if (Files.isDirectory(res)) resDirs.add(res);
                Path rtxt = exploded.resolve("R.txt");
                Path manifest = exploded.resolve("AndroidManifest.xml");
                if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) rPackages.add(m.group(1));
                }
            }
        }
        Files.writeString(stampFile, stamp);

        Path gen = cache.resolve("gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("app.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path r;
        try (Stream<Path> s = Files.walk(gen)) {
            r = s.filter(f -> f.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
        }
        String source = Files.readString(r);
        Path out = target.resolve("generated-sources/r");
        for (String pkg : rPackages) {
            String text = source.replaceFirst("(?m)^package [\\w.]+;", "package " + pkg + ";");
            Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(file) && Files.readString(file).equals(text)) continue;
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        }
        for (String holder : holders) writeHolder(out, holder, source);
    }

    /** One holder class whose nested classes alias every entry of the named R types: "a.b.Holder:Nested=type,...". */
    static void writeHolder(Path out, String spec, String rSource) throws IOException {
        Matcher pm = Pattern.compile("(?m)^package ([\\w.]+);").matcher(rSource);
        String rPackage = pm.find() ? pm.group(1) : "";
        String fqcn = spec.substring(0, spec.indexOf(':'));
        String pkg = fqcn.substring(0, fqcn.lastIndexOf('.'));
        String name = fqcn.substring(fqcn.lastIndexOf('.') + 1);
        StringBuilder b = new StringBuilder("package " + pkg + ";\n\n/** Generated from R by PrepareAndroid. */\npublic final class " + name + " {\n");
        for (String nested : spec.substring(spec.indexOf(':') + 1).split(",")) {
            String[] kv = nested.split("=");
            b.append("    public static final class ").append(kv[0]).append(" {\n");
            Matcher type = Pattern.compile("public static final class " + kv[1] + " \\{(.*?)\\n    }", Pattern.DOTALL).matcher(rSource);
            if (type.find()) {
                Matcher field = Pattern.compile("public static final int (\\w+)=").matcher(type.group(1));
                while (field.find()) b.append("        public static final int ").append(field.group(1)).append(" = ")
                        .append(rPackage).append(".R.").append(kv[1]).append('.').append(field.group(1)).append(";\n");
            }
            b.append("    }\n");
        }
        b.append("}\n");
        Path file = out.resolve(fqcn.replace('.', '/') + ".java");
        if (Files.exists(file) && Files.readString(file).equals(b.toString())) return;
        Files.createDirectories(file.getParent());
        Files.writeString(file, b.toString());
    }

    static Path jetify(Path in, Path out) throws IOException {
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) >= 0
                && Files.size(out) > 0) return out;
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(in.toFile(), out.toFile())), true, false);
        if (!Files.exists(out)) Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        return out;
    }

    /** aapt (v1) rejects a few forms that aapt2 accepts. */
    static void patchRes(Path res) throws IOException {
        for (Path f : walk(res)) {
            if (!f.toString().endsWith(".xml")) continue;
            String dir = f.getParent().getFileName().toString();
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String patched = text;
            if (dir.startsWith("values")) {
                patched = patched.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
            } else if (dir.startsWith("layout")) {
                patched = patched.replace("=\"@id/", "=\"@+id/");
            }
            if (!patched.equals(text)) Files.writeString(f, patched, StandardCharsets.UTF_8);
        }
    }

    static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.contains("..")) continue;
                if (classesOnly && (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")
                        || n.equals("module-info.class"))) continue;
                Path f = dest.resolve(n);
                Files.createDirectories(f.getParent());
                copy(in, f);
            }
        }
    }

    static void markJava6(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                Path f = classes.resolve(e.getName());
                byte[] b = Files.readAllBytes(f);
                if (b[7] == 51) {
                    b[7] = 50;
                    Files.write(f, b);
                }
            }
        }
    }

    static void copy(InputStream in, Path f) throws IOException {
        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
    }

    static String listing(Path root) throws IOException {
        if (!Files.isDirectory(root)) return "";
        StringBuilder b = new StringBuilder();
        for (Path f : walk(root)) b.append(root.relativize(f)).append(' ').append(Files.size(f)).append('\n');
        return b.toString();
    }

    static List<Path> walk(Path root) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static List<Path> sorted(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
