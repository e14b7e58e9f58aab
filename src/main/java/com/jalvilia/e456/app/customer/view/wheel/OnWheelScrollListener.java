package com.jalvilia.e456.app.customer.view.wheel;

/**
 * 滚轮值滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时调用
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
