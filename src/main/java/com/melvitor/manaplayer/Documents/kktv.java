/*
 * Shows the document screen with this option's title and text.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class kktv extends DocumentActivity {

    public kktv() {
        super(R.string.options_kktv, R.string.doc_kktv);
    }
}
