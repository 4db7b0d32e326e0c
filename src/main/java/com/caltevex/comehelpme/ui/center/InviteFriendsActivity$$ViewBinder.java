/*
 * Wires the invite-friends screen's views into the activity's package-private fields, and clears
 * them again afterwards. bind looks up each layout id under the given source and assigns the cast
 * view to the matching field of the target. unbind sets the same seventeen fields back to null.
 * ButterKnife.bind(activity) and ButterKnife.unbind(activity) drive these two methods, so bind
 * must run after the layout is set and before any of the fields is used.
 */
package com.caltevex.comehelpme.ui.center;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltevex.comehelpme.R;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids stops
   * binding with an exception instead of leaving a null field. The quoted description only feeds
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    // castView applies the generic cast to the field's declared type, such as ImageView here and
    // TextView for rl_title. A layout element of another type fails at this point, with the field
    // named in the message.
    target.imageBackFindmyactivity = finder.castView(view, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.main_serch_text, "field 'mainSerchText'");
    target.mainSerchText = finder.castView(view, R.id.main_serch_text, "field 'mainSerchText'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "field 'btnInviteFriends'");
    target.btnInviteFriends = finder.castView(view, R.id.btn_invite_friends, "field 'btnInviteFriends'");
    view = finder.findRequiredView(source, R.id.tv_rulers, "field 'tvRulers'");
    target.tvRulers = finder.castView(view, R.id.tv_rulers, "field 'tvRulers'");
    view = finder.findRequiredView(source, R.id.tv_me_income, "field 'tvMeIncome'");
    target.tvMeIncome = finder.castView(view, R.id.tv_me_income, "field 'tvMeIncome'");
    view = finder.findRequiredView(source, R.id.order_quantity, "field 'orderQuantity'");
    target.orderQuantity = finder.castView(view, R.id.order_quantity, "field 'orderQuantity'");
    view = finder.findRequiredView(source, R.id.order_quantity_number, "field 'orderQuantityNumber'");
    target.orderQuantityNumber = finder.castView(view, R.id.order_quantity_number, "field 'orderQuantityNumber'");
    view = finder.findRequiredView(source, R.id.txt_order_money, "field 'txtOrderMoney'");
    target.txtOrderMoney = finder.castView(view, R.id.txt_order_money, "field 'txtOrderMoney'");
    view = finder.findRequiredView(source, R.id.saleroom, "field 'saleroom'");
    target.saleroom = finder.castView(view, R.id.saleroom, "field 'saleroom'");
    view = finder.findRequiredView(source, R.id.saleroom_number, "field 'saleroomNumber'");
    target.saleroomNumber = finder.castView(view, R.id.saleroom_number, "field 'saleroomNumber'");
    view = finder.findRequiredView(source, R.id.txt_success_money, "field 'txtSuccessMoney'");
    target.txtSuccessMoney = finder.castView(view, R.id.txt_success_money, "field 'txtSuccessMoney'");
    view = finder.findRequiredView(source, R.id.add_saleroom, "field 'addSaleroom'");
    target.addSaleroom = finder.castView(view, R.id.add_saleroom, "field 'addSaleroom'");
    view = finder.findRequiredView(source, R.id.add_saleroom_number, "field 'addSaleroomNumber'");
    target.addSaleroomNumber = finder.castView(view, R.id.add_saleroom_number, "field 'addSaleroomNumber'");
    view = finder.findRequiredView(source, R.id.txt_subclass_money, "field 'txtSubclassMoney'");
    target.txtSubclassMoney = finder.castView(view, R.id.txt_subclass_money, "field 'txtSubclassMoney'");
    // The root LinearLayout is looked up like any child, so source must contain an element with
    // the activity_invite_friends id.
    view = finder.findRequiredView(source, R.id.activity_invite_friends, "field 'activityInviteFriends'");
    target.activityInviteFriends = finder.castView(view, R.id.activity_invite_friends, "field 'activityInviteFriends'");
  }

  /**
   * Only drops the references so the target no longer holds its views; it neither removes the
   * click listeners set on them nor changes the views themselves.
   */
  @Override public void unbind(T target) {
    target.imageBackFindmyactivity = null;
    target.rlTitle = null;
    target.mainSerchText = null;
    target.banner = null;
    target.btnInviteFriends = null;
    target.tvRulers = null;
    target.tvMeIncome = null;
    target.orderQuantity = null;
    target.orderQuantityNumber = null;
    target.txtOrderMoney = null;
    target.saleroom = null;
    target.saleroomNumber = null;
    target.txtSuccessMoney = null;
    target.addSaleroom = null;
    target.addSaleroomNumber = null;
    target.txtSubclassMoney = null;
    target.activityInviteFriends = null;
  }
}
