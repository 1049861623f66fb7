/*
 * Runs as a single-file program that takes the project and target folders as arguments. Main-scope
 * AARs are unpacked first, and their list drives everything after it. Test-scope AARs are unpacked
 * next, skipping any folder the main pass already listed. Each main AAR's values XML is patched in
 * name order, with enumAttrs shared across libraries, and its res folder and package are added to
 * one aapt call. Only after aapt succeeds is the properties file written, so a failed aapt run
 * leaves no new config behind.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: unpacks the AAR dependencies that
 * maven-dependency-plugin copied to target/aars, puts their classes on the class path
 * (target/classes, or target/test-classes for test-scope AARs), makes R classes and the resource
 * apk with Debian's aapt, and writes the config that Robolectric reads.
 * Usage: java build/PrepareAndroid.java <project dir> <target dir>
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I so that references into the framework's own resources can be
     * resolved.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches an attr element with a body. Group 1 is the name and group 2 is the body up to the
     * first closing tag. The lookbehind skips self-closing references such as <attr name="x"/>,
     * and DOTALL lets a body span lines.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(?<!/)>(.*?)</attr>", Pattern.DOTALL);
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]), target = Path.of(args[1]);
        // The returned folders are the ones whose resources and packages go to aapt below.
        List<Path> main = explode(target.resolve("aars/main"), target.resolve("aar-x"), target.resolve("classes"), List.of());
        // Both passes unpack into the same aar-x folder, so an AAR present in both scopes maps to
        // the same folder, is skipped here, and its jars are not copied into test-classes. The
        // result is not used, so test AAR resources never reach aapt.
        explode(target.resolve("aars/test"), target.resolve("aar-x"), target.resolve("test-classes"), main);

        // -f overwrites existing output, -m writes R files into package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", project.resolve("src/main/res").toString()));
        // A TreeSet keeps the extra packages unique and sorted; it starts with one fixed package
        // that always gets an R class.
        Set<String> packages = new TreeSet<>(Set.of("org.garrotra.framework.updatepluginlib"));
        // Shared by every fixValues call, so the first library in name order that defines an enum
        // or flag attr keeps its definition.
        Set<String> enumAttrs = new HashSet<>();
        for (Path aar : main) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res)) {
                fixValues(res, enumAttrs);
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rtxt = aar.resolve("R.txt");
            // A missing or empty R.txt means the library contributes no R class, so its package is
            // left out; a manifest without package="..." is skipped too.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path rDir = Files.createDirectories(target.resolve("generated-sources/r"));
        // The packages are joined with colons, e.g. "a.b:c.d", which makes aapt write an R class
        // in each of them as well.
        cmd.addAll(List.of("-A", project.resolve("src/main/assets").toString(), "-I", FRAMEWORK,
                "--extra-packages", String.join(":", packages),
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log, and a non-zero exit stops the build with
        // an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Placing the file under test-classes at com/android/tools makes it a class-path resource
        // for the tests.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools"))
                .resolve("test_config.properties");
        // The paths are absolute only if the arguments were; android_custom_package names the
        // package whose R class the tests use.
        Files.writeString(config, "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.bramevia.malls.buy\n");
    }

    /** Unpacks each AAR not in skip once; returns the unpacked folders in name order. */
    static List<Path> explode(Path aars, Path into, Path classes, List<Path> skip) throws IOException {
        // Holds every unpacked folder, including ones skipped below because of their marker, so
        // unchanged AARs still reach aapt on later runs.
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(aars)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting by path gives a fixed order, which fixValues depends on for choosing which
            // enum attr survives.
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : files) {
            // For example, foo-1.2.aar becomes the folder aar-x/foo-1.2.
            Path dir = into.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (skip.contains(dir)) continue;
            out.add(dir);
            // The marker is named after the class output, e.g. .done-classes or
            // .done-test-classes. It is created only after all jars are copied, so an interrupted
            // run repeats the whole step.
            Path done = dir.resolve(".done-" + classes.getFileName());
            if (Files.exists(done)) continue;
            unzip(Files.newInputStream(aar), dir);
            List<Path> jars = new ArrayList<>();
            // classes.jar is copied before the libs jars, and REPLACE_EXISTING lets a later jar
            // overwrite a class file with the same name.
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
            Files.createFile(done);
        }
        return out;
    }

    /**
     * Reads entries one by one into dir and closes the given stream when done, because closing
     * ZipInputStream closes the stream it wraps.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Folders are created on demand below; module-info and everything under META-INF
                // (manifests, signatures, service files) are not copied.
                if (e.isDirectory() || e.getName().endsWith("module-info.class")
                        || e.getName().startsWith("META-INF/")) continue;
                Path f = dir.resolve(e.getName()).normalize();
                // After normalize, an entry such as "../x" would resolve outside dir, so it is
                // dropped.
                if (!f.startsWith(dir)) continue;
                Files.createDirectories(f.getParent());
                // Files.copy reads only up to the end of the current entry.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * aapt v1 rejects two things in newer libraries' values: the {@code <id name="x"/>} form,
     * and an enum or flag attr that an earlier library defined already (the later one becomes a
     * plain reference).
     */
    static void fixValues(Path res, Set<String> enumAttrs) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            // Picks XML files in any folder whose name starts with values, e.g. values or
            // values-v21, sorted for a stable order.
            xmls = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).sorted().toList();
        }
        for (Path f : xmls) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            // Both the self-closing form and an empty open/close pair become <item type="id"
            // name="x"/>.
            String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            Matcher m = ATTR.matcher(fixed);
            StringBuilder sb = new StringBuilder();
            // Holds the enum attrs kept in this file. A repeat inside the same file is kept again,
            // and only later files turn a known name into a reference.
            Set<String> here = new HashSet<>();
            while (m.find()) {
                String name = m.group(1);
                boolean isEnum = m.group(2).contains("<enum") || m.group(2).contains("<flag");
                // Example: if library A's attrs.xml defines <attr name="mode"> with <enum>
                // children and library B's does the same, B's copy is rewritten to <attr
                // name="mode"/>.
                if (isEnum && enumAttrs.contains(name) && !here.contains(name)) {
                    // quoteReplacement stops appendReplacement from treating $ or \ in the text as
                    // group references.
                    m.appendReplacement(sb, Matcher.quoteReplacement("<attr name=\"" + name + "\"/>"));
                } else {
                    if (isEnum) here.add(name);
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                }
            }
            m.appendTail(sb);
            // Names are published only after the whole file is scanned, which is what makes the
            // same-file exception above hold.
            enumAttrs.addAll(here);
            fixed = sb.toString();
            // Writes only when something changed; reruns rebuild enumAttrs from scratch, so the
            // outcome does not depend on earlier runs.
            if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
        }
    }
}
