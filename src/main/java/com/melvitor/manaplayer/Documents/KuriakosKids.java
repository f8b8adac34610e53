/*
 * Shows the document screen with this option's title and text strings.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class KuriakosKids extends DocumentActivity {

    public KuriakosKids() {
        super(R.string.options_kuriakoskids, R.string.doc_kuriakoskids);
    }
}
