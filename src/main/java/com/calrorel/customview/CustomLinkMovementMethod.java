/*
 * Intercepts taps on links in a TextView. When the finger lifts, it maps the touch point to a
 * character offset and looks for a URLSpan there; https links go to the listener's onLongClick,
 * while tel and mailto links are only logged. A tap on any link is consumed, and all other touches
 * go to LinkMovementMethod. The instance and the listener are both static, so the latest
 * getInstance call sets the listener for every TextView that uses this method.
 */
package com.calrorel.customview;

import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.Log;

public class CustomLinkMovementMethod extends android.text.method.LinkMovementMethod {


    private static OnTextViewClickMovementListener mListener;
    private static CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod();

    public static MovementMethod getInstance(OnTextViewClickMovementListener listener) {
        mListener = listener;
        return linkMovementMethod;
    }


    @Override
    public boolean onTouchEvent(android.widget.TextView widget, android.text.Spannable buffer,
                                android.view.MotionEvent event) {
        int action = event.getAction();

        if (action == android.view.MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a touch at x=50 with 16 px total left padding and no scroll
            // lands at layout x=34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            android.text.Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                String url = link[0].getURL();

                // Prefix checks are case-sensitive, so a link starting with "HTTPS" matches none
                // of these branches.
                if (url.startsWith("https")) {
                    mListener.onLongClick(url);
                    Log.d("Link", url);

                } else if (url.startsWith("tel")) {
                    Log.d("Link", url);
                } else if (url.startsWith("mailto")) {
                    Log.d("Link", url);
                }
                // Returning true here skips the superclass, so the default link click action does
                // not run for any URL span.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }


    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String content, LinkType linkType);

        void onLongClick(String url);
    }

    public enum LinkType {
        PHONE,
        WEB_URL,
        EMAIL_ADDRESS,
        NONE
    }
}
