/*
 * Shows one of three content panels inside a single scroll view, chosen by a radio group. Each
 * change of selection makes the matching panel visible, hides the other two and scrolls the view
 * back to the top, so a newly shown panel never opens partway down.
 */
package com.jalvilia.e456.app.customer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutActivity extends MyActivity {
    
    private RadioButton buttonA;
    private RadioButton buttonB;
    private RadioButton buttonC;
    private RadioGroup group;
    private View layout1,layout2,layout3;
    private ScrollView mScrollView;
    private TextView content;
    private TextView title,menuTxt;
    private View content2;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        init();
        
    }
    
    private Handler scrollHandler = new Handler();
    private void init() {
        buttonA = (RadioButton) findViewById(R.id.about_bt1);
        buttonB = (RadioButton) findViewById(R.id.about_bt2);
        buttonC = (RadioButton) findViewById(R.id.about_bt3);
        group = (RadioGroup) findViewById(R.id.about_rg);
        
        mScrollView = (ScrollView) findViewById(R.id.about_scrollview);
        
        layout1 = findViewById(R.id.about_layout1);
        layout2 = findViewById(R.id.about_layout2);
        layout3 = findViewById(R.id.about_layout3);
        
        // Any id other than the first two buttons falls to the third panel, including -1, which
        // RadioGroup reports when its check is cleared.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if(arg1 == R.id.about_bt1){
                    buttonA.setChecked(true);
                    scroll_up();
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }else if(arg1 == R.id.about_bt2){
                    buttonB.setChecked(true);
                    scroll_up();
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.VISIBLE);
                    layout3.setVisibility(View.GONE);
                }else{
                    buttonC.setChecked(true);
                    scroll_up();
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Public, void and taking a View, which is the shape a layout onClick attribute requires; it
     * simply closes the screen.
     */
    public void Fanhui(View v){
        finish();
    }

    /**
     * The scroll is posted to the main-thread queue instead of run at once, so it happens after
     * the listener has finished switching panel visibility.
     */
    private void scroll_up() {
        scrollHandler.post(new Runnable() {
            
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP); // 滚动到顶部
            }
        });
        
    }
    
}
