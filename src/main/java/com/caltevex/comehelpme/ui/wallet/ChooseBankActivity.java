/*
 * Lets the user search bank names by typing, shows matching names in pages of up to 15, and
 * returns the tapped name to the caller as the "item" result extra. Each text change requests page
 * 1 through getBanks, and the refresh layout's load-more asks for the next page. Replies pass
 * through StateParser and then either update BanksAdapter or roll page back through endFailedLoad.
 * The fields page and bankName are shared by the text watcher, the load-more callback and the
 * replies, and a reply for text that is no longer current is dropped. A keyboard listener swaps
 * between the search row and the bank header area.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.BankLinearLayout;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.entity.Banks;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BanksPaeser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class ChooseBankActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView listView;
    private ClearEditText clearEditText;
    private LinearLayout editll;
    private RelativeLayout rlbank;
    /**
     * Last parsed page of results; on the first non-empty reply this list becomes the adapter's
     * own backing list.
     */
    private List<Banks> banks;
    private BanksAdapter banksAdapter;
    /**
     * Number of the last requested page: set to 1 on new text, raised before each load-more, and
     * lowered after a failed one.
     */
    private int page;
    private BGARefreshLayout mRefreshLayout;
    private BankLinearLayout bankLinearLayout;
    /**
     * Current search text. A reply is kept only when its text equals this value, and the keyboard
     * listener checks whether it is empty.
     */
    private String bankName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is caught and printed, and the activity stays
        // open.
        try {
            setContentView(R.layout.activity_choose_bank);
            intview();
            initTitle();
            setBaseTitle("选择开户行");
            App.getInstance().addActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intview() throws Exception {
        bankLinearLayout = (BankLinearLayout) findViewById(R.id.bankll);
        editll = (LinearLayout) findViewById(R.id.editll);
        bankLinearLayout.setOnkbdStateListener(new BankLinearLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // On hide, the search row collapses back to the bank header only when no text has
                // been typed, so typed results stay visible; on show, the search row always
                // replaces the header.
                switch (state) {
                    case -2://隐藏
                        try {
                            if (bankName.length() == 0) {
                                editll.setVisibility(View.GONE);
                                clearEditText.setFocusable(true);
                                rlbank.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -3://显示
                        try {
                            editll.setVisibility(View.VISIBLE);
                            rlbank.setVisibility(View.GONE);
                            clearEditText.setFocusable(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.getChildAt(0).setVisibility(View.GONE);   // 隐藏下拉刷新头部
        banks = new ArrayList<>();
        clearEditText = (ClearEditText) findViewById(R.id.edt_home_serch);
        listView = (ListView) findViewById(R.id.banklist);
        rlbank = (RelativeLayout)  findViewById(R.id.rlbank);
        rlbank.setFocusable(false);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogTool.d("beforeTextChanged>>>>"+s+"start:"+start+"after"+after+"count"+count);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                LogTool.d("onTextChanged>>>>"+s+"start:"+start+"before"+before+"count"+count);

            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    bankName = s.toString();
                    LogTool.d("afterTextChanged>>>>" + s + "长度：" + bankName.length());
                    if (bankName.length() != 0) {
                        getBanks("1", bankName);
                        // page is set after the request is sent; the request already carries "1"
                        // as a string, so the order does not change what is sent.
                        page = 1;
                    } else {
                        // Empty text clears the rows without sending a request.
                        banksAdapter.clear();
                        banksAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The stored name is returned, not the shortened display text, and a tap on
                    // the marker row is ignored.
                    if (banksAdapter != null && banksAdapter.banks.size() != 0) {
                        String banknm = banksAdapter.banks.get(position).getBank_nm().toString();
                        if (!"已经全部加载完毕".equals(banknm) && banknm != null) {
                            LogTool.d("-->" + banknm);
                            setResult(RESULT_OK,
                                    new Intent().putExtra("item", banknm));
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * page and bankName are captured with the request so the reply can be matched against the text
     * and page that asked for it.
     */
    public void getBanks(final String page, final String bankName) throws Exception {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("bankname", bankName);
        Http.post(this, Urls.GET_BANKS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.d("银行-->" + data);
                StateParser parser = new StateParser();
                try {
                    // Only states 100, 120 and 101 are handled here.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // A reply for text that has since changed is not shown.
                        if (!bankName.equals(ChooseBankActivity.this.bankName)) {
                            return;
                        }
                        BanksPaeser banksParser = new BanksPaeser();
                        banks = banksParser.parseJSON(data);

                        // An empty later page leaves the list as it is.
                        if (banks.size() != 0) {
                            // A page shorter than 15 rows is treated as the last one, so the
                            // marker row is added. For example, 8 names give 9 rows, while 15
                            // names give 15 rows and no marker.
                            if (banks.size() < 15) {
                                Banks endMarker = new Banks();
                                endMarker.setBank_nm("已经全部加载完毕");
                                banks.add(endMarker);
                            }
                            // The first non-empty reply creates the adapter over this list; later
                            // replies clear it for page 1 or merge into it for later pages.
                            if (banksAdapter == null) {
                                banksAdapter = new BanksAdapter(banks,
                                        ChooseBankActivity.this);
                                listView.setAdapter(banksAdapter);
                            } else {
                                if (page.equals("1")) {
                                    banksAdapter.clear();
                                    banksAdapter.notifyDataSetChanged();
                                }
                                banksAdapter.addMore(banks);
                                banksAdapter.notifyDataSetChanged();
                            }
                        } else if (page.equals("1") && banksAdapter != null) {
                            // An empty first page means no matches, so the rows are cleared.
                            banksAdapter.clear();
                            banksAdapter.notifyDataSetChanged();
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.endLoadingMore();
                        }
                    } else if (state == 120) {
                        // State 120 calls App's getKey before the error toast, then rolls page
                        // back as a failure does.
                        App.getInstance().getKey();
                        ToastUtils.makeTextError(getApplicationContext());
                        endFailedLoad(page, bankName);
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        endFailedLoad(page, bankName);
                        ToastUtils.makeText(ChooseBankActivity.this, errorParser.parseJSON(data));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.d("ComeHelpMe", error.toString());
                endFailedLoad(page, bankName);
            }
        });
    }

    /**
     * Ends the load-more footer after a failed request and steps page back so the same page is
     * asked for again.
     */
    private void endFailedLoad(String page, String name) {
        // Page 1 is never stepped back, and a reply for old text leaves page alone because the new
        // text already reset it. Example: page 3 fails while the text is unchanged, page becomes
        // 2, and the next load-more asks for 3 again.
        if (!page.equals("1") && name.equals(bankName)) {
            this.page = Integer.parseInt(page) - 1;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (mRefreshLayout != null) {
            // Pull-down refresh is hidden and ended at once, so pages are requested only through
            // load-more.
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page is advanced before the request and is rolled back if the request fails.
        page++;
        try {
            getBanks(page + "", bankName + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the load-more footer showing until a reply path calls
        // endLoadingMore.
        return true;
    }

    /**
     * Adapter over a list of Banks that is cleared and refilled for page 1 and merged for later
     * pages.
     */
    class BanksAdapter extends BaseAdapter {
        /**
         * Public so the item click listener can read rows directly.
         */
        public List<Banks> banks;
        public Context context;

        public BanksAdapter(List<Banks> banks, Context context) {
            this.banks = banks;
            this.context = context;
        }

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A new row is inflated on every call; convertView is not reused.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.banksitemlayout, null);
                TextView mText = ViewHolder.get(convertView, R.id.text);
                // Only the shown text drops the "股份有限公司" part; the stored name keeps it.
                mText.setText(banks.get(position).getBank_nm().replaceAll("股份有限公司", ""));
                // Centers the marker row, which a short page appends as the last row.
                if ("已经全部加载完毕".equals(banks.get(position).getBank_nm())) {
                    mText.setGravity(Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Each incoming name first removes any row with the same name and is then appended, so
         * each name appears once, at its latest position. Example: [A, B, marker] plus [B, C,
         * marker] gives [A, B, C, marker], which also keeps a single marker at the end.
         */
        public void addMore(List<Banks> banks) throws Exception {
            for (Banks bank : banks) {
                if (banks.size() != 0) {
                    // drop existing entries with the same name before adding
                    Iterator<Banks> iterator = this.banks.iterator();
                    while (iterator.hasNext()) {
                        Banks existing = iterator.next();
                        if (bank.getBank_nm().equals(existing.getBank_nm())) {
                            iterator.remove();
                        }
                    }
                }
                this.banks.add(bank);
            }
        }

        /**
         * Empties the backing list in place; callers follow it with notifyDataSetChanged.
         */
        public void clear() throws Exception {
            banks.clear();
        }

    }

}
