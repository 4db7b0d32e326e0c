// Stand-in for AutoLayout's AutoLayoutActivity: an AppCompatActivity; layouts keep the sizes they give
// (no scaling from a design screen size).
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
