/*
 * Generates, for each layout file, a tagged copy and a binding class with one final field per view
 * that has an @+id, then writes a mapper from layout ids to those classes. The loop builds two
 * if-chains as it goes, one from layout id to binding constructor and one from tag to layout id,
 * and writes both last into DataBinderMapperImpl. In that mapper an unknown id gives null and an
 * unknown tag gives 0. The tag layout/<name>_0 written into each copy is the exact string
 * getLayoutId matches.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Android build's data binding: layouts args[0] → tagged copies in args[1], bindings in args[2]. */
class BindingGenerator {
    /** tv_buy → tvBuy, Lin_ok → LinOk */
    static String camelCase(String name) {
        // Each underscore and the character after it become that character uppercased; callers
        // prepend an underscore so that the first letter is capitalized too.
        return Pattern.compile("_(.)").matcher(name).replaceAll(match -> match.group(1).toUpperCase());
    }

    static void write(Path file, String text) throws Exception {
        // Missing parent directories are created so that nested output paths can be written;
        // Files.write then replaces any existing file.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes("UTF-8"));
    }

    public static void main(String[] args) throws Exception {
        String binders = "", layoutIds = "";
        for (Path file : Files.newDirectoryStream(Path.of(args[0]))) {
            String xml = Files.readString(file);
            // Every .xml is removed, not only the suffix: item_product_detail.xml gives
            // item_product_detail, and the next line turns that into ItemProductDetailBinding.
            String layout = file.getFileName().toString().replace(".xml", "");
            String binding = camelCase("_" + layout) + "Binding";
            // The tag goes after the first space of the text, so the root element must be the
            // first tag that holds a space.
            write(Path.of(args[1], "layout", layout + ".xml"), xml.replaceFirst(" ", " android:tag=\"layout/" + layout + "_0\" "));
            String fields = "";
            // Matches each tag whose attributes, before the closing >, include
            // android:id="@+id/..."; group 1 is the element name, dots allowed, and group 2 is the
            // id.
            Matcher view = Pattern.compile("<([\\w.]+)[^>]*android:id=\"@\\+id/(\\w+)\"[^>]*").matcher(xml);
            while (view.find()) {
                String type = view.group(1), value = "root.findViewById(R.id." + view.group(2) + ")";
                if (type.equals("include")) {
                    // An include becomes a nested binding built around the included root, so
                    // layout="@layout/item_head" gives new
                    // ItemHeadBinding(root.findViewById(...)).
                    type = camelCase("_" + view.group().replaceAll(".*@layout/(\\w+).*", "$1")) + "Binding";
                    value = "new " + type + "(" + value + ")";
                } else if (!type.contains(".")) {
                    // Bare names get a package, so TextView becomes android.widget.TextView;
                    // dotted names such as custom views stay as written.
                    type = (type.equals("View") ? "android.view." : type.equals("WebView") ? "android.webkit." : "android.widget.") + type;
                }
                fields += "public final " + type + " " + camelCase(view.group(2)) + " = " + value + ";\n";
            }
            // The root field is declared before the view fields so that, by Java's initializer
            // order, getRoot() has set it before their findViewById calls read it.
            write(Path.of(args[2], "org/unionapp/qingf/databinding", binding + ".java"), "package org.unionapp.qingf.databinding;\n"
                    + "import org.unionapp.qingf.R;\npublic class " + binding + " extends android.databinding.ViewDataBinding {\n"
                    + "public " + binding + "(android.view.View root) { super((Object) null, root, 0); root.setTag(null); setRootTag(root); }\n"
                    + "private final android.view.View root = getRoot();\n" + fields
                    + "protected boolean onFieldChange(int field, Object object, int id) { return false; }\n"
                    + "public boolean setVariable(int id, Object value) { return false; }\n"
                    + "protected void executeBindings() {}\npublic void invalidateAll() {}\n"
                    + "public boolean hasPendingBindings() { return false; }\n}\n");
            binders += "if (id == R.layout." + layout + ") return new " + binding + "(view);\n";
            layoutIds += "if (tag.equals(\"layout/" + layout + "_0\")) return R.layout." + layout + ";\n";
        }
        write(Path.of(args[2], "android/viewbinding/ViewBinding.java"),
                "package android.viewbinding;\npublic interface ViewBinding { android.view.View getRoot(); }\n");
        write(Path.of(args[2], "android/databinding/DataBinderMapperImpl.java"), "package android.databinding;\n"
                + "import android.view.View;\nimport org.unionapp.qingf.R;\nimport org.unionapp.qingf.databinding.*;\n"
                + "interface DataBindingComponent {}\nclass DataBinderMapperImpl extends DataBinderMapper {\n"
                + "public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {\n" + binders + "return null;\n}\n"
                + "public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int id) { return null; }\n"
                + "public int getLayoutId(String tag) {\n" + layoutIds + "return 0;\n}\n"
                + "public String convertBrIdToString(int id) { return null; }\n}\n");
    }
}
