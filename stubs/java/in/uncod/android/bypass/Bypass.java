// Stand-in for the Bypass markdown library (in.uncod.android.bypass), whose native renderer can't be
// had: the markdown is parsed and rendered to HTML by commonmark, then turned into styled text by
// android.text.Html.
package in.uncod.android.bypass;

import android.content.Context;
import android.text.Html;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class Bypass {
    private final Parser parser = Parser.builder().build();
    private final HtmlRenderer renderer = HtmlRenderer.builder().build();

    public Bypass(Context context) {
    }

    public CharSequence markdownToSpannable(String markdown) {
        return Html.fromHtml(renderer.render(parser.parse(markdown)));
    }
}
