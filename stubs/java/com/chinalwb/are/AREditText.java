// Stand-in for com.chinalwb.are.AREditText of the ARE rich-text editor library: an EditText whose
// styled text is loaded from and written out as HTML, and which shows pictures by their URL.
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinalwb.are.spans.ListNumberSpan;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

import org.xml.sax.XMLReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AREditText extends EditText {

    /** Android's parser reads every <li> as a bullet, so items of an <ol> are renamed first. */
    private static final String NUMBERED_ITEM = "arenumli";
    private static final Pattern ORDERED_LIST = Pattern.compile("(?is)<ol[^>]*>(.*?)</ol>");

    public AREditText(Context context) {
        this(context, null);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbar(IARE_Toolbar toolbar) {
        toolbar.setEditText(this);
    }

    public void fromHtml(String html) {
        Matcher matcher = ORDERED_LIST.matcher(html);
        StringBuffer marked = new StringBuffer();
        while (matcher.find()) {
            String items = matcher.group(1).replaceAll("(?i)<li(\\s[^>]*)?>", "<" + NUMBERED_ITEM + ">")
                    .replaceAll("(?i)</li\\s*>", "</" + NUMBERED_ITEM + ">");
            matcher.appendReplacement(marked, Matcher.quoteReplacement(items));
        }
        matcher.appendTail(marked);
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(marked.toString(),
                Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return loadImage(source);
                    }
                }, new Html.TagHandler() {
                    @Override
                    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                        if (NUMBERED_ITEM.equalsIgnoreCase(tag)) {
                            numberedItem(opening, output);
                        }
                    }
                }));
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        setText(text);
        setSelection(text.length());
    }

    private static void numberedItem(boolean opening, Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        if (opening) {
            output.setSpan(new ListNumberSpan(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            return;
        }
        for (ListNumberSpan span : output.getSpans(0, output.length(), ListNumberSpan.class)) {
            if (output.getSpanFlags(span) == Spanned.SPAN_MARK_MARK) {
                // Android's parser turns it into a paragraph span once the whole text is read.
                output.setSpan(span, output.getSpanStart(span), output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Puts the picture at url in place of the selection. */
    public void insertImage(String url) {
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(loadImage(url), url), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getEditableText().replace(start, end, image);
    }

    /** A grey box of fixed size that shows the picture once Glide has loaded it. */
    private Drawable loadImage(String url) {
        final UrlDrawable drawable = new UrlDrawable();
        final int width = getResources().getDisplayMetrics().widthPixels / 2;
        final int height = width * 3 / 4;
        drawable.setBounds(0, 0, width, height);
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                float scale = Math.min(width / (float) Math.max(resource.getIntrinsicWidth(), 1),
                        height / (float) Math.max(resource.getIntrinsicHeight(), 1));
                resource.setBounds(0, 0, Math.round(resource.getIntrinsicWidth() * scale),
                        Math.round(resource.getIntrinsicHeight() * scale));
                drawable.image = resource;
                invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return drawable;
    }

    private static class UrlDrawable extends Drawable {
        private final Paint paint = new Paint();
        private Drawable image;

        UrlDrawable() {
            paint.setColor(0xFFEEEEEE);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            } else {
                canvas.drawRect(getBounds(), paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * One &lt;p&gt; per line (with text-align when aligned); numbered and bulleted lines as
     * &lt;ol&gt;/&lt;ul&gt; items.
     */
    public String getHtml() {
        // Unlike the library, which wraps its HTML in html and body tags, this returns the
        // paragraphs alone.
        Editable text = getText();
        StringBuilder out = new StringBuilder();
        String list = null;
        int start = 0;
        while (start < text.length()) {
            int end = TextUtils.indexOf(text, '\n', start);
            if (end < 0) {
                end = text.length();
            }
            String kind = covering(text, start, ListNumberSpan.class) != null ? "ol"
                    : covering(text, start, BulletSpan.class) != null ? "ul" : null;
            if (list != null && !list.equals(kind)) {
                out.append("</").append(list).append('>');
            }
            if (kind != null && !kind.equals(list)) {
                out.append('<').append(kind).append('>');
            }
            list = kind;
            String tag = kind == null ? "p" : "li";
            out.append('<').append(tag);
            AlignmentSpan alignment = covering(text, start, AlignmentSpan.class);
            if (alignment != null) {
                Layout.Alignment a = alignment.getAlignment();
                out.append(" style=\"text-align:").append(a == Layout.Alignment.ALIGN_CENTER ? "center"
                        : a == Layout.Alignment.ALIGN_OPPOSITE ? "end" : "start").append(";\"");
            }
            out.append('>');
            if (start == end) {
                out.append("<br>");
            } else {
                inline(out, text, start, end);
            }
            out.append("</").append(tag).append('>');
            start = end + 1;
        }
        if (list != null) {
            out.append("</").append(list).append('>');
        }
        return out.toString();
    }

    /** The last span of the kind that covers the paragraph starting at start. */
    private static <T> T covering(Spanned text, int start, Class<T> kind) {
        T found = null;
        for (T span : text.getSpans(start, start, kind)) {
            if (text.getSpanEnd(span) > start) {
                found = span;
            }
        }
        return found;
    }

    private static void inline(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            StringBuilder close = new StringBuilder();
            String image = null;
            for (CharacterStyle span : text.getSpans(i, next, CharacterStyle.class)) {
                if (text.getSpanStart(span) >= next || text.getSpanEnd(span) <= i) {
                    continue;
                }
                if (span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.BOLD) != 0) {
                    open(out, close, "b", "<b>");
                }
                if (span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.ITALIC) != 0) {
                    open(out, close, "i", "<i>");
                }
                if (span instanceof UnderlineSpan) {
                    open(out, close, "u", "<u>");
                } else if (span instanceof StrikethroughSpan) {
                    open(out, close, "del", "<del>");
                } else if (span instanceof SubscriptSpan) {
                    open(out, close, "sub", "<sub>");
                } else if (span instanceof SuperscriptSpan) {
                    open(out, close, "sup", "<sup>");
                } else if (span instanceof ForegroundColorSpan) {
                    open(out, close, "font", String.format("<font color=\"#%06X\">",
                            0xFFFFFF & ((ForegroundColorSpan) span).getForegroundColor()));
                } else if (span instanceof URLSpan) {
                    open(out, close, "a", "<a href=\"" + escape(((URLSpan) span).getURL()) + "\">");
                } else if (span instanceof ImageSpan && ((ImageSpan) span).getSource() != null) {
                    image = "<img src=\"" + escape(((ImageSpan) span).getSource()) + "\">";
                }
            }
            if (image != null) {
                out.append(image);
            } else {
                for (int j = i; j < next; j++) {
                    char c = text.charAt(j);
                    if (c == ' ' && (j == start || text.charAt(j - 1) == ' ')) {
                        out.append("&nbsp;");
                    } else if (c != '\uFFFC') {
                        out.append(escape(String.valueOf(c)));
                    }
                }
            }
            out.append(close);
        }
    }

    /** Writes the opening tag and puts its closing tag first in close, so tags nest. */
    private static void open(StringBuilder out, StringBuilder close, String name, String openTag) {
        out.append(openTag);
        close.insert(0, "</" + name + ">");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
