/*
 * Blurs the window behind this screen and dims it by half, so the screen appears as an overlay on
 * whatever sits below it.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.view.WindowManager;

public class BlurActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 模糊背后的窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // 调节背后窗口的变暗程度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Takes effect only together with the FLAG_DIM_BEHIND added below.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
}
