/*
 * Shows the document screen with this option's title and text.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class RightsUse extends DocumentActivity {

    public RightsUse() {
        super(R.string.options_rights, R.string.doc_rights);
    }
}
