/*
 * An activity that adds no behaviour of its own to Activity.
 */
package com.dalvotro.inspector;

import android.app.Activity;

public class SelectFileActivity extends Activity
{
}
