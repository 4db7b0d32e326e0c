/*
 * Connects the views of the earning screen's layout to the fields of MyGeneEarningActivity and
 * lets them go again. bind looks up each id in the source with findRequiredView, which fails when
 * the view is absent, and then casts it to the field's type. unbind clears the same nine fields.
 * It is called through ButterKnife.unbind in onDestroy, so the activity stops holding its views
 * once it is torn down.
 */
package com.caltevex.comehelpme.ui.center;

import android.view.View;

import butterknife.ButterKnife;

import com.caltevex.comehelpme.R;

public class MyGeneEarningActivity$$ViewBinder<T extends MyGeneEarningActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and cast with the same id. The quoted description names that field in
   * the error raised when the view is missing or has the wrong type. The list row views are not
   * bound here; the adapter's holder finds them itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    target.imageBackFindmyactivity = finder.castView(view, R.id.image_back_findmyactivity, "field 'imageBackFindmyactivity'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.main_serch_text, "field 'mainSerchText'");
    target.mainSerchText = finder.castView(view, R.id.main_serch_text, "field 'mainSerchText'");
    view = finder.findRequiredView(source, R.id.rebate_gold, "field 'rebateGold'");
    target.rebateGold = finder.castView(view, R.id.rebate_gold, "field 'rebateGold'");
    view = finder.findRequiredView(source, R.id.consumer_name, "field 'consumerName'");
    target.consumerName = finder.castView(view, R.id.consumer_name, "field 'consumerName'");
    view = finder.findRequiredView(source, R.id.accounting_date, "field 'accountingDate'");
    target.accountingDate = finder.castView(view, R.id.accounting_date, "field 'accountingDate'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewEmpty = finder.castView(view, R.id.view_empty, "field 'viewEmpty'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.activity_my_gene_earning, "field 'activityMyGeneEarning'");
    target.activityMyGeneEarning = finder.castView(view, R.id.activity_my_gene_earning, "field 'activityMyGeneEarning'");
  }

  /**
   * Clears exactly the fields set in bind, so any use of them after this point finds null.
   */
  @Override public void unbind(T target) {
    target.imageBackFindmyactivity = null;
    target.rlTitle = null;
    target.mainSerchText = null;
    target.rebateGold = null;
    target.consumerName = null;
    target.accountingDate = null;
    target.viewEmpty = null;
    target.list = null;
    target.activityMyGeneEarning = null;
  }
}
