/*
 * Binds the ten views of the red-packet notice screen into the activity's fields, and clears them
 * again later. bind looks up each id in the source through the finder, casts the view to its
 * field's type and assigns it. unbind sets the same ten fields back to null. The activity calls
 * bind in onCreate, after setContentView, and unbind in onDestroy, so the fields hold views only
 * between those calls.
 */
package com.caltevex.comehelpme.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;

/**
 * The generic bound T lets one binder fill the fields of PayBackRedActivity or any subclass of it.
 */
public class PayBackRedActivity$$ViewBinder<T extends com.caltevex.comehelpme.ui.PayBackRedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.notification_merchant_back, "field 'notificationMerchantBack'");
    // castView converts the found view to the field's declared type, and a view of another class
    // fails here instead of later.
    target.notificationMerchantBack = finder.castView(view, R.id.notification_merchant_back, "field 'notificationMerchantBack'");
    view = finder.findRequiredView(source, R.id.notification_merchant_title_content, "field 'notificationMerchantTitleContent'");
    target.notificationMerchantTitleContent = finder.castView(view, R.id.notification_merchant_title_content, "field 'notificationMerchantTitleContent'");
    view = finder.findRequiredView(source, R.id.notification_merchant_title, "field 'notificationMerchantTitle'");
    target.notificationMerchantTitle = finder.castView(view, R.id.notification_merchant_title, "field 'notificationMerchantTitle'");
    view = finder.findRequiredView(source, R.id.head_flag, "field 'headFlag'");
    // headFlag is declared as a plain View, so it is assigned without a cast.
    target.headFlag = view;
    view = finder.findRequiredView(source, R.id.round_shop, "field 'roundShop'");
    target.roundShop = finder.castView(view, R.id.round_shop, "field 'roundShop'");
    view = finder.findRequiredView(source, R.id.shopname_sendredpack, "field 'shopnameSendredpack'");
    target.shopnameSendredpack = finder.castView(view, R.id.shopname_sendredpack, "field 'shopnameSendredpack'");
    view = finder.findRequiredView(source, R.id.shopname_reminder, "field 'shopnameReminder'");
    target.shopnameReminder = finder.castView(view, R.id.shopname_reminder, "field 'shopnameReminder'");
    view = finder.findRequiredView(source, R.id.lv_helper_pin, "field 'lvHelperPin'");
    target.lvHelperPin = finder.castView(view, R.id.lv_helper_pin, "field 'lvHelperPin'");
    view = finder.findRequiredView(source, R.id.layout_recruitment_detail, "field 'layoutRecruitmentDetail'");
    target.layoutRecruitmentDetail = finder.castView(view, R.id.layout_recruitment_detail, "field 'layoutRecruitmentDetail'");
    view = finder.findRequiredView(source, R.id.txt_recruits_apply, "field 'txtRecruitsApply'");
    target.txtRecruitsApply = finder.castView(view, R.id.txt_recruits_apply, "field 'txtRecruitsApply'");
  }

  /**
   * After this runs, any use of these fields, such as a late click or load callback, sees null.
   */
  @Override public void unbind(T target) {
    target.notificationMerchantBack = null;
    target.notificationMerchantTitleContent = null;
    target.notificationMerchantTitle = null;
    target.headFlag = null;
    target.roundShop = null;
    target.shopnameSendredpack = null;
    target.shopnameReminder = null;
    target.lvHelperPin = null;
    target.layoutRecruitmentDetail = null;
    target.txtRecruitsApply = null;
  }
}
