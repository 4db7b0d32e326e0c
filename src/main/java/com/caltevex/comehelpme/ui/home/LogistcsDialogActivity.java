/*
 * Lets the user pick one of three delivery options, each shown as a row with its own checkbox. A
 * tap on a row or a checkbox marks that option, returns its label and the caller's position as the
 * activity result, and then closes the screen. onCreate reads the "position" and "type" extras
 * once. Each click handler uses them to build the result; a "type" of 1 gives result code 1, and
 * any other value gives 2.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 物流界面
 */


public class LogistcsDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each row is paired with a checkbox, and both views of a pair lead to the same option.
     */
    private LinearLayout logistics_ll, express_ll, cms_ll;
    private CheckBox logistics_Cb, express_Cb, cms_Cb;
    /**
     * Picks the result code. The value 1 gives code 1; any other value, including the default 0
     * when the extra is missing, gives code 2.
     */
    private int type;
    /**
     * Indexes 0, 1 and 2 belong to the logistics, express and CMS rows. The chosen label is
     * returned under the "distribution_ways" key.
     */
    public String[] distributions = {"物流配送", "快递配送", "CMS配送"};
    /**
     * Passed back unchanged, so the caller can match the choice to the item it launched this
     * screen for.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistcs_dialog);
        initView();
        // Both extras fall back to 0 when missing, so the caller gets position 0 and result code
        // 2.
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        logistics_ll = (LinearLayout) findViewById(R.id.Logistics_llId);
        express_ll = (LinearLayout) findViewById(R.id.express_llId);
        cms_ll = (LinearLayout) findViewById(R.id.cms_llId);
        // Rows and checkboxes share this listener, so tapping anywhere on an option selects it.
        logistics_ll.setOnClickListener(this);
        express_ll.setOnClickListener(this);
        cms_ll.setOnClickListener(this);
        logistics_Cb = (CheckBox) findViewById(R.id.Logistics_CbId);
        express_Cb = (CheckBox) findViewById(R.id.express_CbId);
        cms_Cb = (CheckBox) findViewById(R.id.cms_CbId);
        logistics_Cb.setOnClickListener(this);
        express_Cb.setOnClickListener(this);
        cms_Cb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A row tap does not change any checkbox by itself. So the other two boxes are cleared
            // here and this one is checked explicitly.
            case R.id.Logistics_llId:
                express_Cb.setChecked(false);
                cms_Cb.setChecked(false);
                logistics_Cb.setChecked(true);
                // For example, with type=1 and position=3 this returns code 1, the first label and
                // position 3. With type=0 it returns code 2 and the same extras.
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[0]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[0]).putExtra("position", position));
                }
                // Finishing delivers the result set just above to the launching activity.
                finish();
                break;
            // A CheckBox toggles its own state when tapped, so only the other two boxes are
            // cleared before the result is returned.
            case R.id.Logistics_CbId:
                express_Cb.setChecked(false);
                cms_Cb.setChecked(false);
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[0]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[0]).putExtra("position", position));
                }
                finish();
                break;

            // Same pattern as the logistics row, but it returns the second label.
            case R.id.express_llId:
                logistics_Cb.setChecked(false);
                cms_Cb.setChecked(false);
                express_Cb.setChecked(true);
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[1]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[1]).putExtra("position", position));
                }
                finish();
                break;
            case R.id.express_CbId:
                logistics_Cb.setChecked(false);
                cms_Cb.setChecked(false);
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[1]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[1]).putExtra("position", position));
                }
                finish();
                break;

            // Same pattern again, returning the third label.
            case R.id.cms_llId:
                logistics_Cb.setChecked(false);
                express_Cb.setChecked(false);
                cms_Cb.setChecked(true);
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[2]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[2]).putExtra("position", position));
                }
                finish();
                break;
            // Checkbox variant of the CMS option. It clears only the other two boxes and returns
            // the third label.
            case R.id.cms_CbId:
                logistics_Cb.setChecked(false);
                express_Cb.setChecked(false);
                if (type == 1) {
                    setResult(1, new Intent().putExtra("distribution_ways", distributions[2]).putExtra("position", position));
                } else {
                    setResult(2, new Intent().putExtra("distribution_ways", distributions[2]).putExtra("position", position));
                }
                finish();
                break;
        }
    }
}
