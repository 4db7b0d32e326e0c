// Stand-in for LoadingViewFinal's OnDefaultRefreshListener: told when a pull-to-refresh layout starts refreshing.
package cn.finalteam.loadingviewfinal;

public abstract class OnDefaultRefreshListener {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
