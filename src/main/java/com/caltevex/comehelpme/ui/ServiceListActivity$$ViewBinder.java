/*
 * Binds the two views of the service list screen to the activity's fields. bind finds the list
 * view and the refresh layout by id in the given source and casts each into the target's field.
 * unbind sets both fields back to null.
 */
package com.caltevex.comehelpme.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.comehelpme.R;

/**
 * ServiceListActivity 的视图绑定
 */
public class ServiceListActivity$$ViewBinder<T extends ServiceListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.lv_select_service, "field 'lvSelectService'");
        target.lvSelectService = finder.castView(view, R.id.lv_select_service, "field 'lvSelectService'");
        view = finder.findRequiredView(source, R.id.rl_modulename_refresh, "field 'rlModulenameRefresh'");
        target.rlModulenameRefresh = finder.castView(view, R.id.rl_modulename_refresh, "field 'rlModulenameRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.lvSelectService = null;
        target.rlModulenameRefresh = null;
    }
}
