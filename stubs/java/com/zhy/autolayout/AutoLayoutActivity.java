// Stand-in for the AutoLayout library (com.zhy.autolayout), which no registry serves: the base of
// activities whose layouts the library would scale from a design size. Here the layouts keep their
// own sizes (dp), so it is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
