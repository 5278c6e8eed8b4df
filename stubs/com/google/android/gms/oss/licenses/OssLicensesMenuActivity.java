// Stand-in for play-services-oss-licenses (com.google.android.gms:play-services-oss-licenses), which no registry
// here serves: only the members this project calls.
// The real screen lists the open-source libraries and their licences from data that the oss-licenses Gradle
// plugin generates at build time. This build has no such data, so this screen shows an EMPTY list (with a
// line saying so) under the title given to setActivityTitle().
// The app's AndroidManifest must declare this activity, with an AppCompat theme.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/** The licences list screen, started by Intent. */
public class OssLicensesMenuActivity extends AppCompatActivity {

    /** The title for the next time this screen opens; null keeps the activity's own label. */
    private static String activityTitle;

    /** Sets the title shown by this screen; call it before starting the activity. */
    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        ListView list = new ListView(this);
        // No licence data in this build: the list has no rows, and the empty view says so.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        TextView empty = new TextView(this);
        empty.setText("No licence information is available.");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        empty.setPadding(padding, padding, padding, padding);
        setContentView(list);
        addContentView(empty, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setEmptyView(empty);
    }
}
