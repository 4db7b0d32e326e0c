// Stand-in for LoadingViewFinal's OnLoadMoreListener: told when a list reaches its end and more may load.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
