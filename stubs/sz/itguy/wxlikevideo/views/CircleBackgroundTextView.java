// Stand-in for the WeChat-like video recorder library's round record button: a plain TextView.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleBackgroundTextView extends TextView {
    public CircleBackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
