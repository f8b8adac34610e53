/*
 * Shows the document screen with this option's title and text strings.
 */
package com.melvitor.manaplayer.Documents;

import com.melvitor.manaplayer.R;

public class PrivacyPolitics extends DocumentActivity {

    public PrivacyPolitics() {
        super(R.string.options_privacy, R.string.doc_privacy);
    }
}
