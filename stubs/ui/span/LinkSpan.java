/*
 * Stand-in for the vendor UI library's link span (outside code, no registry serves it): a
 * clickable span in the theme's accent colour that reports clicks to its listener.
 */
package ui.span;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    public interface LinkClickListener {
        void onLinkClick();
    }

    private final int linkColor;
    private LinkClickListener listener;

    public LinkSpan(Context context) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        linkColor = ta.getColor(0, 0xFF2196F3);
        ta.recycle();
    }

    public void setLinkClickListener(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
