/*
 * TextView that turns on inter-word justification at API 26 and above, the level where
 * setJustificationMode exists; on older systems the text keeps its default start alignment.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

/**
 * Text set flush with both edges (the user protocol), where the system can justify it.
 */
public class CBAlignTextView extends TextView {

    public CBAlignTextView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
