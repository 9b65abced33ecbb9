/*
 * Stand-in for katex.hourglass.in.mathlib.MathView (a formula view; the library is not served
 * here). The app only binds it and hides it, so a plain empty View is enough.
 */
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MathView extends View {

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
