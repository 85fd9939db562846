// Build step (pom antrun, java single-file launch): writes the data-binding classes the real toolchain would generate.
// For each res/layout/<name>.xml whose root has android:tag="layout/<name>_0": <Name>Binding (a public final field per
// view with an id, camelCase of the id, typed by its element; <include> with an id gives that layout's binding) with
// static inflate/bind, and <Name>BindingImpl. Also androidx.databinding.DataBinderMapperImpl, the app's merged mapper.
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class GenBindings {
    static final String NS = "http://schemas.android.com/apk/res/android";
    static final Set<String> VIEW_PKG = Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");

    public static void main(String[] args) throws Exception {
        Path layouts = Paths.get(args[0]), out = Paths.get(args[1]);
        String pkg = args[2], rPkg = args[3], mapper = args[4];
        Map<String, Element> roots = new TreeMap<>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(layouts, "*.xml")) {
            for (Path p : ds) {
                String name = p.getFileName().toString().replace(".xml", "");
                Element root = factory.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
                if (("layout/" + name + "_0").equals(root.getAttributeNS(NS, "tag"))) roots.put(name, root);
            }
        }
        Path dir = out.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        for (Map.Entry<String, Element> e : roots.entrySet()) {
            String cls = camel(e.getKey(), true) + "Binding";
            StringBuilder fields = new StringBuilder(), init = new StringBuilder();
            collect(e.getValue(), roots.keySet(), fields, init, true, new HashSet<>());
            Files.writeString(dir.resolve(cls + ".java"), "package " + pkg + ";\n\n"
                + "import android.view.*;\nimport android.widget.*;\nimport androidx.databinding.*;\nimport " + rPkg + ".R;\n\n"
                + "public abstract class " + cls + " extends ViewDataBinding {\n" + fields
                + "  protected " + cls + "(DataBindingComponent component, View root) {\n    super(component, root, 0);\n" + init + "  }\n"
                + "  public static " + cls + " inflate(LayoutInflater inflater) { return DataBindingUtil.inflate(inflater, R.layout." + e.getKey() + ", null, false); }\n"
                + "  public static " + cls + " inflate(LayoutInflater inflater, ViewGroup root, boolean attach) { return DataBindingUtil.inflate(inflater, R.layout." + e.getKey() + ", root, attach); }\n"
                + "  public static " + cls + " bind(View view) { return (" + cls + ") DataBindingUtil.bind(view); }\n}\n");
            Files.writeString(dir.resolve(cls + "Impl.java"), "package " + pkg + ";\n\nimport android.view.View;\nimport androidx.databinding.DataBindingComponent;\n\n"
                + "public class " + cls + "Impl extends " + cls + " {\n  public " + cls + "Impl(DataBindingComponent component, View root) { super(component, root); }\n}\n");
        }
        Path adir = out.resolve("androidx/databinding");
        Files.createDirectories(adir);
        Files.writeString(adir.resolve("DataBinderMapperImpl.java"), "package androidx.databinding;\n\n"
            + "public class DataBinderMapperImpl extends MergedDataBinderMapper {\n  DataBinderMapperImpl() { addMapper(new " + mapper + "()); }\n}\n");
    }

    static void collect(Element el, Set<String> known, StringBuilder fields, StringBuilder init, boolean isRoot, Set<String> seen) {
        String id = el.getAttributeNS(NS, "id");
        Matcher m = Pattern.compile("@\\+?id/(\\w+)").matcher(id);
        if (m.matches() && !el.getTagName().equals("fragment") && seen.add(m.group(1))) {
            String field = camel(m.group(1), false), tag = el.getTagName(), type;
            String get = isRoot ? "root" : "root.findViewById(R.id." + m.group(1) + ")";
            if (tag.equals("include")) {
                String lay = el.getAttribute("layout").replace("@layout/", "");
                type = known.contains(lay) ? camel(lay, true) + "Binding" : "View";
                if (!type.equals("View")) get = "new " + type + "Impl(component, " + get + ")";
            } else if (tag.equals("merge")) type = "View";
            else type = tag.contains(".") ? tag : VIEW_PKG.contains(tag) ? "android.view." + tag
                : tag.equals("WebView") ? "android.webkit.WebView" : "android.widget." + tag;
            fields.append("  public final ").append(type).append(' ').append(field).append(";\n");
            init.append("    this.").append(field).append(" = ").append(type.equals("View") || tag.equals("include") ? "" : "(" + type + ") ")
                .append(get).append(";\n");
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) collect(c, known, fields, init, false, seen);
    }

    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }
}
