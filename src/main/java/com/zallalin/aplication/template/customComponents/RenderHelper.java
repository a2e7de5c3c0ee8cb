/*
 * Drives a progress overlay. The constructor binds its views, blocks touches to what lies beneath
 * and shows it; updateProgress fills a 0–100 bar and a percent label, and updateFinished hides it.
 */
package com.zallalin.aplication.template.customComponents;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallalin.aplication.template.R;

public class RenderHelper {

    private TextView renderTxt;
    private TextView progressNumberTxt;
    private ProgressBar progressBarLoading;
    View root;


    public RenderHelper(View view) {
        this.root = view;
        // Returning true consumes every touch, so views under the overlay receive none while it is
        // shown.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        findViews(view);

        // With max 100 the value is a percentage: 42 fills the bar to 42 and sets the label to "42
        // %".
        progressBarLoading.setMax(100);
        view.setVisibility(View.VISIBLE);
    }

    private void findViews(final View view) {
        renderTxt = (TextView) view.findViewById(R.id.render_txt);
        progressBarLoading = (ProgressBar) view.findViewById(R.id.progressBarLoading);
        progressNumberTxt = (TextView) view.findViewById(R.id.progress_number_txt);
    }

    public void updateProgress(int progress) {
        progressBarLoading.setProgress(progress);
        progressNumberTxt.setText(progress + " %");
    }

    public void updateFinished() {
        // INVISIBLE hides the overlay but keeps its layout space.
        root.setVisibility(View.INVISIBLE);
    }
}
