/*
 * Extends the HTML text view so that each emoticon code in the map is swapped for an img tag. The
 * image getter then resolves that tag's source back through the map to a drawable resource, sized
 * to one line height. With an empty map or a null string, it falls back to plain HTML rendering.
 */
package com.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.Map;

/**
 * A text view showing html text, the emoticons of its map drawn as their images.
 */
public class HtmlTextView extends HtmlSpanView {
    private Map<String, Integer> emoticonMap = Collections.emptyMap();

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmoticonMap(Map<String, Integer> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    @Override
    public void setHtmlText(String html) {
        if (html == null || emoticonMap.isEmpty()) {
            super.setHtmlText(html);
            return;
        }
        for (String code : emoticonMap.keySet()) {
            // Codes are replaced in the map's iteration order. The code itself becomes the img
            // source, so getDrawable can look it up in the map again.
            html = html.replace(code, "<img src=\"" + code + "\"/>");
        }
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = getContext().getDrawable(emoticonMap.get(source));
                drawable.setBounds(0, 0, getLineHeight(), getLineHeight());
                return drawable;
            }
        }, null));
    }
}
