/*
 * An Android activity that adds nothing of its own and inherits all behavior from Activity.
 */
package com.example.applibrary;

import android.app.Activity;

public class MainActivity extends Activity{

}
