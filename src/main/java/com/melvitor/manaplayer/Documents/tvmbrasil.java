/*
 * Shows the document screen with this option's title and text strings.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class tvmbrasil extends DocumentActivity {

    public tvmbrasil() {
        super(R.string.options_tvmanabrasil, R.string.doc_tvmanabrasil);
    }
}
