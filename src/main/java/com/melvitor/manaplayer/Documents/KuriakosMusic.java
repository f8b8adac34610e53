/*
 * Shows the document screen with this option's title and text strings.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class KuriakosMusic extends DocumentActivity {

    public KuriakosMusic() {
        super(R.string.options_kuriakosmusic, R.string.doc_kuriakosmusic);
    }
}
