package app.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obvelix.mbook.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads2.AdConfig;
import database.DbHelper;
import io.nine.yaunbog.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {
    @Test
    public void startFetchesConfigTipsAndImportsSources() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView tips = activity.findViewById(R.id.tv_tips);
        waitFor(() -> tips.getText().length() > 0 && prefs().getInt("sourceVersion", 0) == 1020
                && DbHelper.getDaoSession().getBookSourceBeanDao().count() == 4);
        assertEquals(3, AdConfig.getConfig().adClickLimit);
        assertEquals(1020, prefs().getInt("localVersion", 0));
        assertTrue(prefs().getInt("appVersionCode", 0) > 0);
    }
}
