/*
 * Hosts function-numbered pages in one activity and keeps its share of App's return list in step.
 * onCreate records the list's length as nReturnBase, hands the intent's page data to App and
 * switches to the page; the page styles the header through funLoadPageone and funSetBtnStyle. The
 * header back button and the back key first ask the current PageFragment. funFanhuiBtn then drops
 * entries above nReturnBase and re-enters the previous page, or finishes when none is left.
 * onDestroy trims the list back to nReturnBase.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;

import java.util.ArrayList;

/**
 * 新框架页面宿主：按功能号（PageActivitySwitch）在 content_framlayout 中切换 PageFragment，
 * 头部左返回、标题、右按钮；返回按 App 的回退页面列表逐页退回
 */
public class PageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and onResume, so it names the most recently shown PageActivity; onDestroy
     * clears it only while it still points at this one.
     */
    private static PageActivity instance;
    private App cPd;
    //当前功能号
    public String sNowGnqqh;
    //页面切换后置 0
    public int sfblzt;
    public int nScreenWidth;
    public int nScreenHeight;
    public int nPageCount;
    //本页面开始时回退列表的长度
    private int nReturnBase;

    private View mHead;
    private TextView mTxtBack;
    private TextView mTxtTitle;
    private TextView mTxtRight;

    public static PageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        instance = this;
        cPd = App.getInstance();
        cPd.setPageAct(this);
        DisplayMetrics dm = getScreen();
        nScreenWidth = dm.widthPixels;
        nScreenHeight = dm.heightPixels;
        mHead = findViewById(R.id.page_head);
        mTxtBack = (TextView) findViewById(R.id.page_back);
        mTxtTitle = (TextView) findViewById(R.id.page_title);
        mTxtRight = (TextView) findViewById(R.id.page_right);
        mTxtBack.setOnClickListener(this);
        mTxtRight.setOnClickListener(this);
        // Read before the first page is switched in, so entries added by this activity's pages sit
        // above the base and going back never removes entries of earlier screens.
        nReturnBase = cPd.getReturnYmcs().size();
        // sArrPageData：功能号、组、回退标志、参数、标题、""
        String[] sArrPageData = getIntent().getBundleExtra("bundle").getStringArray("sArrPageData");
        cPd.SetNextParam(sArrPageData);
        funFormSwitch(sArrPageData[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        cPd.setPageAct(this);
    }

    /**
     * 切换到功能号对应的页面（参数已由调用方 SetNextParam）
     */
    public void funFormSwitch(String sMknm) {
        new PageActivitySwitch().funFormPageSwitch(sMknm, cPd, getSupportFragmentManager());
    }

    /**
     * 页面头部：3 不显示头部，其它显示
     */
    public void funLoadPageone(int nType) {
        mHead.setVisibility(nType == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * @param nLeft      1 深色返回（浅色背景），2 白色返回
     * @param sTitle     标题
     * @param sTitleColor 标题颜色，空则同返回按钮
     * @param nRight     右按钮类型，0 不显示
     * @param sBgColor   头部背景色
     */
    public void funSetBtnStyle(int nLeft, String sTitle, String sTitleColor, int nRight, String sBgColor) {
        int nColor = nLeft == 1 ? Color.BLACK : Color.WHITE;
        // Color.parseColor throws IllegalArgumentException for an empty or unknown colour, so
        // sBgColor, and sTitleColor when given, must be a colour string such as "#FFFFFF".
        mHead.setBackgroundColor(Color.parseColor(sBgColor));
        mTxtBack.setTextColor(nColor);
        mTxtTitle.setText(sTitle);
        mTxtTitle.setTextColor(TextUtils.isEmpty(sTitleColor) ? nColor : Color.parseColor(sTitleColor));
        mTxtRight.setVisibility(nRight == 0 ? View.GONE : View.VISIBLE);
        // The text is read from page_right_btn at index nRight even when the button is hidden, so
        // the array needs an entry for every value passed, 0 included.
        mTxtRight.setText(getResources().getStringArray(R.array.page_right_btn)[nRight]);
        mTxtRight.setTextColor(nColor);
    }

    private PageFragment getPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_framlayout);
        return fragment instanceof PageFragment ? (PageFragment) fragment : null;
    }

    /**
     * 左返回按钮：页面同意后返回
     */
    public void funFanhui() {
        PageFragment page = getPage();
        // Without a PageFragment the back goes ahead; otherwise a false answer from the page keeps
        // the user on it.
        if (page == null || page.funHeadLeftBtnFunction()) {
            funFanhuiBtn();
        }
    }

    /**
     * 返回上一页面，本页面没有上一页面时关闭
     */
    public void funFanhuiBtn() {
        ArrayList<String> list = cPd.getReturnYmcs();
        // 当前页面进入时已加入列表（回退标志 "1"），先去掉
        if ("1".equals(cPd.getDqymsfbl()) && list.size() > nReturnBase) {
            cPd.deleteReturnYmcsByIndex(list.size() - 1);
        }
        if (list.size() > nReturnBase) {
            // 功能号、组、"0"、参数、标题；重新进入时再加入列表
            String[] sArr = clsBase.funSplitBychar(list.get(list.size() - 1), 2);
            cPd.deleteReturnYmcsByIndex(list.size() - 1);
            cPd.SetNextParam(new String[]{sArr[0], sArr[1], "1", sArr[3], sArr[4], ""});
            funFormSwitch(sArr[0]);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_back) {
            funFanhui();
        } else if (v.getId() == R.id.page_right && getPage() != null) {
            getPage().funHeadRightBtnFunction();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageFragment page = getPage();
            // The back key is always consumed here, so the system never finishes the activity on
            // back by itself.
            if (page == null || page.funOnKeyDown(keyCode, event)) {
                funFanhuiBtn();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 去掉本页面加入的回退页面
        ArrayList<String> list = cPd.getReturnYmcs();
        // Trims the list however the activity ends, back to the length it had when this activity
        // was created.
        while (list.size() > nReturnBase) {
            cPd.deleteReturnYmcsByIndex(list.size() - 1);
        }
        if (instance == this) {
            instance = null;
        }
        if (cPd.getPageAct() == this) {
            cPd.setPageAct(null);
        }
    }
}
