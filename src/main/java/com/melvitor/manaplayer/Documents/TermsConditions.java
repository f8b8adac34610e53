/*
 * Shows the document screen with this option's title and text strings.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class TermsConditions extends DocumentActivity {

    public TermsConditions() {
        super(R.string.options_terms, R.string.doc_terms);
    }
}
