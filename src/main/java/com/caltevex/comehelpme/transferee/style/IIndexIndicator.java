package com.caltevex.comehelpme.transferee.style;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * 图片下标进度指示器接口
 */
public interface IIndexIndicator {
    /**
     * 指示器需要附属的父控件
     */
    void attach(FrameLayout parent);

    /**
     * 设置当前数据项总数
     * @param viewPager  图片显示容器
     */
    void onShow(ViewPager viewPager);


    /**
     * 当前指示器隐藏时调用
     */
    void onHide();


    /**
     * 当前指示器移除时调用
     */
    void onRemove();

}
