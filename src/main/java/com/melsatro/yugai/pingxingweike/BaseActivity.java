package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's screens: shows getLayout() and wires the title bar (layout_title) when the
 * layout includes it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The title bar's text, null when the layout has no title bar.
     */
    protected TextView title;
    protected Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        title = (TextView) findViewById(R.id.title);
        // The manifest's label, until a screen sets its own title.
        if (title != null) title.setText(getTitle());
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract int getLayout();
}
