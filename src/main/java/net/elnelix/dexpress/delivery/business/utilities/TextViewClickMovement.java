/*
 * Turns touches on a TextView's text into callbacks. onTouchEvent stores the widget and its buffer
 * and feeds each event to a gesture detector. A single tap looks up the URLSpan under the touch
 * and reports its text, a kind chosen from the URL's scheme, and the URL. A long press reports the
 * link text, or the whole text when no link is touched. onTouchEvent must set the widget and
 * buffer before the detector's callbacks read them.
 */
package net.elnelix.dexpress.delivery.business.utilities;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Reports a tap on a link of a TextView with the link's text, its kind and its target, and a long
 * press with the pressed text, instead of opening the link.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    public enum LinkType {
        PHONE, WEB_URL, EMAIL_ADDRESS, NONE
    }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType linkType, String clickedLink);

        void onLongClick(String clickedText);
    }

    private final OnTextViewClickMovementListener listener;
    private final GestureDetector gestureDetector;
    private TextView widget;
    private Spannable buffer;

    public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                URLSpan link = linkAt(event);
                if (link != null) {
                    String url = link.getURL();
                    TextViewClickMovement.this.listener.onLinkClicked(linkText(link), linkTypeOf(url), url);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                URLSpan link = linkAt(event);
                TextViewClickMovement.this.listener.onLongClick(link != null ? linkText(link) : buffer.toString());
            }
        });
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        this.widget = widget;
        this.buffer = buffer;
        gestureDetector.onTouchEvent(event);
        // Never calls LinkMovementMethod's own handling, so a link is never opened; returning true
        // keeps every event of the gesture coming here.
        return true;
    }

    private URLSpan linkAt(MotionEvent event) {
        Layout layout = widget.getLayout();
        // Converts the touch into layout coordinates by removing the padding and adding the
        // scroll: a touch at x 10 with 4 px of left padding and no scroll lands at x 6.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        // Picks the line under y, then the character offset nearest x on that line.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        // Only the first span at that offset is used; no span there gives null.
        return links.length > 0 ? links[0] : null;
    }

    private String linkText(URLSpan link) {
        return buffer.subSequence(buffer.getSpanStart(link), buffer.getSpanEnd(link)).toString();
    }

    private static LinkType linkTypeOf(String url) {
        if (url.startsWith("tel:")) {
            return LinkType.PHONE;
        } else if (url.startsWith("mailto:")) {
            return LinkType.EMAIL_ADDRESS;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            return LinkType.WEB_URL;
        }
        return LinkType.NONE;
    }
}
