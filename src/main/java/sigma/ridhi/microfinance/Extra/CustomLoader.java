/*
 * Dialog subclass that shows the loader layout when built with a theme.
 */
package sigma.ridhi.microfinance.Extra;

import android.app.Dialog;
import android.content.Context;

import sigma.ridhi.microfinance.R;

public class CustomLoader extends Dialog {

    /**
     * Only the theme constructor sets the loader layout; this one and the cancelable one leave the
     * dialog without content.
     */
    public CustomLoader(Context context) {
        super(context);
    }

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.loader);
    }

    public CustomLoader(Context context, boolean cancelable,
                        OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
