package com.melvitor.manaplayer.Documents;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melvitor.manaplayer.R;

/**
 * A screen that shows one document of the options: its title and its text, with a way back.
 */
public abstract class DocumentActivity extends Activity {
    private final int mTitle;
    private final int mText;

    protected DocumentActivity(int title, int text) {
        mTitle = title;
        mText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        ((TextView) findViewById(R.id.document_text)).setText(mText);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
    }
}
