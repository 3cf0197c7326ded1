/*
 * Text view that renders an HTML string into styled text with Html.fromHtml. A null string clears
 * the text instead of being parsed.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view showing html text.
 */
public class HtmlSpanView extends AppCompatTextView {

    public HtmlSpanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
