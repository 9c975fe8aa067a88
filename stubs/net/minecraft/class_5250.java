// Stand-in for Minecraft's MutableText (not the real game): content, appended siblings and a style.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class class_5250 implements class_2561 {
    private final String content;
    /** The translation arguments, or null for a literal text. */
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String content, Object[] args) {
        this.content = content;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_27695(formatting);
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            // Any formatting but field_1067 becomes the colour, unlike Minecraft, which keeps
            // italic, underline and others as flags.
            style = formatting == class_124.field_1067 ? style.method_10982(true) : style.method_10977(formatting);
        }
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder string = new StringBuilder(content);
        // Prints the untranslated key plus bracketed arguments; Minecraft translates instead.
        if (args != null && args.length > 0) {
            string.append(Arrays.stream(args)
                    .map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg))
                    .collect(Collectors.joining(", ", " [", "]")));
        }
        siblings.forEach(sibling -> string.append(sibling.getString()));
        return string.toString();
    }
}
