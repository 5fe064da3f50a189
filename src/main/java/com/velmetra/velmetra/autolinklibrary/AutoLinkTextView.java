/*
 * Every setText call passes through the override, which wraps each web-address match in a
 * clickable span when MODE_URL is on and installs LinkMovementMethod so the spans get taps. The
 * modes set starts out null and is filled by addAutoLinkMode; text set before that, or with no
 * modes, goes to the view unchanged. The listener is read when a link is tapped, so it can be set
 * before or after the text.
 */
package com.velmetra.velmetra.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * A TextView whose text shows links for the added modes (web addresses for MODE_URL); a tap on a
 * link goes to the AutoLinkOnClickListener with the mode and the matched text.
 */
public class AutoLinkTextView extends AppCompatTextView {

    private Set<AutoLinkMode> modes;
    private AutoLinkOnClickListener autoLinkOnClickListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adding modes does not rework text already shown; call setText again afterwards for the links
     * to appear.
     */
    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        if (modes == null) {
            modes = EnumSet.noneOf(AutoLinkMode.class);
        }
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        autoLinkOnClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (modes == null || modes.isEmpty() || text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (modes.contains(AutoLinkMode.MODE_URL)) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                // Each span keeps its own copy of the matched text, so a tap reports that link
                // rather than the last match.
                final String matched = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (autoLinkOnClickListener != null) {
                            autoLinkOnClickListener.onAutoLinkTextClick(AutoLinkMode.MODE_URL, matched);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Drops the underline that ClickableSpan draws by default while keeping
                        // its link colour.
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod the spans are drawn but taps never reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(spannable, type);
    }
}
