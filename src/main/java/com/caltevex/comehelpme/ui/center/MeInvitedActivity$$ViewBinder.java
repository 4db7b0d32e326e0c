/*
 * Connects MeInvitedActivity to its layout. bind looks up six views by resource id in the given
 * source, casts each one to the type of its matching field and stores it in the target. unbind
 * sets those same six fields back to null. ButterKnife.bind(this) in onCreate runs bind after
 * setContentView, and ButterKnife.unbind(this) in onDestroy runs unbind.
 */
package com.caltevex.comehelpme.ui.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caltevex.comehelpme.R;

public class MeInvitedActivity$$ViewBinder<T extends com.caltevex.comehelpme.ui.center.MeInvitedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source. The quoted field name is the text
    // ButterKnife puts in that error, and castView uses it too when the view is not of the field's
    // type.
    view = (View) finder.findRequiredView(source, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    target.imageBackFindmyactivity = (ImageView) finder.castView(view, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (TextView) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View) finder.findRequiredView(source, R.id.main_serch_text, "field 'mainSerchText'");
    target.mainSerchText = (ImageView) finder.castView(view, R.id.main_serch_text, "field 'mainSerchText'");
    view = (View) finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewEmpty = (LinearLayout) finder.castView(view, R.id.view_empty, "field 'viewEmpty'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.list, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.activity_me_invited, "field 'activityMeInvited'");
    target.activityMeInvited = (LinearLayout) finder.castView(view, R.id.activity_me_invited, "field 'activityMeInvited'");
  }

  @Override public void unbind(T target) {
    target.imageBackFindmyactivity = null;
    target.rlTitle = null;
    target.mainSerchText = null;
    target.viewEmpty = null;
    target.list = null;
    target.activityMeInvited = null;
  }
}
